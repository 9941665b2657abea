/*
 * Immutable holder for a service phone number, a wechat image and a wechat number.
 */
package com.example.huilingquanapp.mvp.bean

data class ServiceBen(
    val servicePhone: String,
    val serviceWechatImg: String,
    val serviceWechatNum: String
)
