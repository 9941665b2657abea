/*
 * Builds the activity-index request for a type and page through the ApiService that RetrofitClient
 * creates, and only returns the Observable, leaving subscription and threading to the caller.
 */
package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.mvp.bean.ActivityIndexBean
import io.reactivex.Observable

/**
 * requestData and loadMore make the identical getActivityIndex call, so any paging difference
 * comes only from the page the caller passes, and both return null when create yields no service.
 */
class ActivePageActivityModel {
    /**
     * 首次获取数据
     */
    fun requestData(
        type: String,
        page: Int
    ): Observable<ResponseBody<ActivityIndexBean>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getActivityIndex(type,page)


    /**
     * 加载更多
     */
    fun loadMore(
        type: String,
        page: Int
    ): Observable<ResponseBody<ActivityIndexBean>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getActivityIndex(type,page)

}
