/*
 * Immutable pair of two strings; data class equality compares both fields.
 */
package com.example.huilingquanapp.mvp.bean

data class ShopInfo(
    val logo: String,
    val title: String
)
