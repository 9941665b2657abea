/*
 * Holds purchase links; miniprogramPath and miniprogram are var, so they can be reassigned after
 * construction.
 */
package com.example.huilingquanapp.mvp.bean

data class GoodsBuyBean(
    val appPath: String,
    var miniprogramPath: String,
    var miniprogram: GoodsBuyPddBen,
    val url: String
)
