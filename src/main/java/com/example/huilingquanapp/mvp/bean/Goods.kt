/*
 * Holds one product listing's prices, coupon, shop and sales details as an immutable value with
 * data-class equality and copy.
 */
package com.example.huilingquanapp.mvp.bean

/**
 * Prices, discount and sales are Strings, so arithmetic needs parsing first.
 */
data class Goods(
    val afterCouponPrice: String,
    val couponDiscount: String,
    val comments: String,
    val cover: String,
    val goodCommentsShare: String,
    val inOrderCount30Days: Int,
    val isCoupon: Int,
    val price: String,
    val platform: String,
    val sales: String,
    val shopName: String,
    val shopType: String,
    val skuId: String,
    val skuName: String
)
