/*
 * Plain class with four mutable strings; not a data class, so equality is by identity.
 */
package com.example.huilingquanapp.mvp.bean

class WebpageInfo(
        var title: String,
        var description: String,
        var hrefUrl: String,
        var iconUrl: String
)
