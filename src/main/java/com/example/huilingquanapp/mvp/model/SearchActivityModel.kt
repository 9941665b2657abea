/*
 * Builds the request for the dynamic content of the goods search page and returns its Observable.
 */
package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.mvp.bean.SearchBean
import io.reactivex.Observable

/**
 * The call takes no parameters, and the method returns null when create yields no ApiService.
 */
class SearchActivityModel {
    /**
     * 获取搜索商品页面动态数据
     */
    fun requestData(): Observable<ResponseBody<SearchBean>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getSearchData()
}
