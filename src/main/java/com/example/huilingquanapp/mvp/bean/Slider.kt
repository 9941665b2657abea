/*
 * One-field data class wrapping a non-null image string.
 */
package com.example.huilingquanapp.mvp.bean

data class Slider(
    val image: String
)
