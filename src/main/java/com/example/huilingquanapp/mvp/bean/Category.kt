/*
 * Wraps a list of CategoryBean entries as one immutable value.
 */
package com.example.huilingquanapp.mvp.bean

data class Category(
    val list: List<CategoryBean>
)
