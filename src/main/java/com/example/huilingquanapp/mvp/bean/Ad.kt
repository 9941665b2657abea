/*
 * Wraps a list of AdItem entries in a single immutable value.
 */
package com.example.huilingquanapp.mvp.bean

data class Ad(
    val list: List<AdItem>
)
