/*
 * Immutable record of seven fields; content is typed Any, accepting any non-null value.
 */
package com.example.huilingquanapp.mvp.bean

data class UserBen(
    val avatar: String,
    val content: Any,
    val logo: String,
    val message_number: Int,
    val nickName: String,
    val referee_code: String,
    val shop_name: String
)
