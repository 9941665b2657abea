/*
 * Carries the unread notice count that the home and mine tabs display.
 */
package com.example.huilingquanapp.mvp.bean

data class NoticeUnreadBean(
    val num: Int
)
