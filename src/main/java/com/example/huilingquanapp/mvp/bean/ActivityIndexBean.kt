/*
 * Pairs a list of Goods with a single Side as read-only properties.
 */
package com.example.huilingquanapp.mvp.bean

data class ActivityIndexBean(
    val goods: List<Goods>,
    val side: Side
)
