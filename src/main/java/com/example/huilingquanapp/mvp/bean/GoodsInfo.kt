/*
 * Holds one product's immutable fields: prices, discount and comment share stay strings, and
 * coupon state is an Int.
 */
package com.example.huilingquanapp.mvp.bean

data class GoodsInfo(
        val afterCouponPrice:String,
        val brandName: String,
        val couponDiscount: String,
        val goodCommentsShare: String,
        val imageInfo: List<String>,
        val isCoupon: Int,
        val platform: String,
        val price: String,
        val shopName: String,
        val skuId: String,
        val skuName: String
)
