/*
 * Immutable holder of four strings, compared by value as a data class.
 */
package com.example.huilingquanapp.mvp.bean

data class ShareInfo(
    val appPath: String,
    val url: String,
    val description: String,
    val tbkPwd: String
)
