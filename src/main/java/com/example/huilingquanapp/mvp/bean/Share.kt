/*
 * Holds a title, description, image and url; all four are non-null strings.
 */
package com.example.huilingquanapp.mvp.bean

data class Share(
    val description: String,
    val image: String,
    val title: String,
    val url: String
)
