/*
 * Immutable value pairing an image and title with a typed path.
 */
package com.example.huilingquanapp.mvp.bean

data class SideItem(
    val img: String,
    val path: String,
    val pathType: String,
    val title: String
)
