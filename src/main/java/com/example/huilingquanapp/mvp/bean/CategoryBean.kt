/*
 * Pairs an integer id with a name, and data class equality compares both.
 */
package com.example.huilingquanapp.mvp.bean

data class CategoryBean(
    val id: Int,
    val name: String
)
