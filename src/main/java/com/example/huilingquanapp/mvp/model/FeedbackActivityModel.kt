/*
 * Sends the feedback content unchanged to getFeedback and returns the Observable.
 */
package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import io.reactivex.Observable

/**
 * The response body is typed Any, and the result is null when create yields no service.
 */
class FeedbackActivityModel {
    /**
     * 提交意见反馈
     */
    fun requestData(content:String): Observable<ResponseBody<Any>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getFeedback(content)
}
