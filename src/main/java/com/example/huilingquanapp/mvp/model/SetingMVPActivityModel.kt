/*
 * Builds the request for the settings screen data and returns its Observable.
 */
package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.mvp.bean.SettingBen
import io.reactivex.Observable

/**
 * The call takes no parameters, and the method returns null when create yields no ApiService.
 */
class SetingMVPActivityModel {
    /**
     * 获取设置数据
     */
    fun requestData(): Observable<ResponseBody<SettingBen>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getSetting()
}
