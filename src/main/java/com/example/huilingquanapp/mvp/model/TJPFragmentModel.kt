/*
 * Builds the goods search-result request, forwarding page, keyword, platform, the coupon flag,
 * sort field, sort order and the price bounds to getSearchResultData in that order.
 */
package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.mvp.bean.Goods
import io.reactivex.Observable

/**
 * requestData and loadMore are identical, so loading more works only if the caller raises page and
 * repeats the other filters. minprice and maxprice go out as strings with no parsing, so an empty
 * or non-numeric bound reaches the server unchanged. Both methods return null when create yields
 * no service.
 */
class TJPFragmentModel {
    /**
     * 首次获取数据
     */
    fun requestData(
        page: Int,
        keyword: String,
        platform: String,
        coupon: Boolean,
        sortName: String,
        sort: String,
        minprice: String,
        maxprice: String
    ): Observable<ResponseBody<List<Goods>>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)
            ?.getSearchResultData(
                page,
                keyword,
                platform,
                coupon,
                sortName,
                sort,
                minprice,
                maxprice
            )

    /**
     * 加载更多
     */
    fun loadMore(
        page: Int,
        keyword: String,
        platform: String,
        coupon: Boolean,
        sortName: String,
        sort: String,
        minprice: String,
        maxprice: String
    ): Observable<ResponseBody<List<Goods>>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)
            ?.getSearchResultData(
                page,
                keyword,
                platform,
                coupon,
                sortName,
                sort,
                minprice,
                maxprice
            )
}
