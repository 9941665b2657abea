/*
 * Pairs a color string with a list of Image values.
 */
package com.example.huilingquanapp.mvp.bean

data class SaveImg(
    val color: String,
    val images: List<Image>
)
