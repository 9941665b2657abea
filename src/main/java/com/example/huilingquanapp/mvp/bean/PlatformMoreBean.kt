/*
 * Wraps a list of Goods entries in its single field.
 */
package com.example.huilingquanapp.mvp.bean

data class PlatformMoreBean(
    val goods: List<Goods>
)
