/*
 * Immutable pair of two strings, compared by value.
 */
package com.example.huilingquanapp.mvp.bean

data class UserInfo(
    val avatarUrl: String,
    val nickName: String
)
