/*
 * Immutable appId, path and userName trio, nested in GoodsBuyBean as its miniprogram field.
 */
package com.example.huilingquanapp.mvp.bean

data class GoodsBuyPddBen(
    val appId: String,
    val path: String,
    val userName: String
)
