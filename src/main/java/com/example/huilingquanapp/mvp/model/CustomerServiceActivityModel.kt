/*
 * Builds the request for the personal-centre customer-service data and hands back the Observable
 * unsubscribed.
 */
package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.mvp.bean.ServiceBen
import io.reactivex.Observable

/**
 * The ?. call takes no parameters and returns null instead of an Observable when create yields no
 * ApiService.
 */
class CustomerServiceActivityModel {
    /**
     * 获取个人中心客服数据
     */
    fun requestData(): Observable<ResponseBody<ServiceBen>>? =


        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getService()
}
