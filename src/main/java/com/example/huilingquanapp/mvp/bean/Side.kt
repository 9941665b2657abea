/*
 * Wraps a single list of SideItem; equality follows the list's equality.
 */
package com.example.huilingquanapp.mvp.bean

data class Side(
    val list: List<SideItem>
)
