/*
 * Holds one search result item's fields as immutable values; prices and coupon discount are
 * strings, while counts, times and flags are integers.
 */
package com.example.huilingquanapp.base

data class SearchResultBean(
    val afterCouponPrice: String,
    val brandName: String,
    val comments:Int,
    val couponDiscount:String,
    val couponUseEndTime: Int,
    val couponUseStartTime: Int,
    val cover: String,
    val goodCommentsShare: Int,
    val isCoupon: Int,
    val platform: String,
    val price: String,
    val sales: Int,
    val shopName: String,
    val shopType: String,
    val skuId: Long,
    val skuName: String
)
