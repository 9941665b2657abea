/*
 * Groups goods, share, shop and user details into one immutable value.
 */
package com.example.huilingquanapp.mvp.bean

data class GoodsShareBen(
        val goodsInfo: GoodsInfo,
        val shareInfo: ShareInfo,
        val shopInfo: ShopInfo,
        val userInfo: UserInfo
)
