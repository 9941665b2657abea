/*
 * Immutable record of four strings; every field is non-null and required.
 */
package com.example.huilingquanapp.mvp.bean

data class SlideItem(
    val img: String,
    val path: String,
    val pathType: String,
    val title: String
)
