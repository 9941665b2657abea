/*
 * Builds the goods-share request, passing skuId and platform unchanged to getShare, and returns
 * null when create yields no service.
 */
package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.mvp.bean.GoodsShareBen
import io.reactivex.Observable

class ShareGoodsActivityModel {
    fun requestData(
       skuId:String,
        platform: String
    ): Observable<ResponseBody<GoodsShareBen>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getShare(skuId,platform)
}
