package com.example.huilingquanapp.mvp.bean

/**
 * One notice. isRead is 0 while unread and is set to 1 once read; createTime is in seconds.
 */
data class NoticeBean(
    val id: Int,
    val title: String,
    val content: String,
    val createTime: Long,
    var isRead: Int,
    val appRedirectUrl: String?
)
