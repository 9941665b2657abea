/*
 * Holds one product's details as immutable values: prices, the coupon window and discount, shop
 * and brand, sales, comment text, image lists and related Goods.
 */
package com.example.huilingquanapp.mvp.bean

/**
 * Prices and coupon times are Strings, so any arithmetic or date comparison must parse them first.
 */
data class ProductDetailsBean(
    val afterCouponPrice: String,
    val brandName: String,
    val comments: String,
    val couponDiscount: String,
    val couponUseEndTime: String,
    val couponUseStartTime: String,
    val goodCommentsShare: String,
    val goodsLike: List<Goods>,
    val imageInfo: List<String>,
    val isCoupon: Int,
    val platform: String,
    val price: String,
    val productDetails: String,
    val productDetailsImageList: List<String>,
    val reason: String,
    val sales: String,
    val shopName: String,
    val shopType: String,
    val skuId: Long,
    val skuName: String
)
