/*
 * Holds four string fields: image, path, path type and title.
 */
package com.example.huilingquanapp.mvp.bean

data class AdItem(
    val img: String,
    val path: String,
    val pathType: String,
    val title: String
)
