package com.example.huilingquanapp.mvp.bean

/**
 * A menu entry of the mine tab: its text and its icon's drawable resource id.
 */
data class MinSetBean(
    val string: String,
    val icon: Int
)
