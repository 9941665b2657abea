/*
 * Holds one image URL string as an immutable value.
 */
package com.example.huilingquanapp.mvp.bean

data class Image(
        val url: String
)
