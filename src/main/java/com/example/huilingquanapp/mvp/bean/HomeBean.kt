/*
 * Holds the home page's ad, navigation, slide, shop name and goods.
 */
package com.example.huilingquanapp.mvp.bean

data class HomeBean(
        val ad: Ad,
        val goodsList: List<Goods>,
        val nav: Nav,
        val shopName: String,
        val slide: Slide
)
