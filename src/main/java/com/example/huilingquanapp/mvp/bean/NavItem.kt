/*
 * One navigation entry: its image, title, path and path type.
 */
package com.example.huilingquanapp.mvp.bean

data class NavItem(
    val img: String,
    val path: String,
    val pathType: String,
    val title: String
)
