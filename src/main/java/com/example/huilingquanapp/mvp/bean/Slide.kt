/*
 * Single-field wrapper around a SlideItem list; equality follows list contents.
 */
package com.example.huilingquanapp.mvp.bean

data class Slide(
    val list: List<SlideItem>
)
