/*
 * Builds the login request from the caller's code plus the cid string stored in the app_data
 * preferences.
 */
package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.MyApplication
import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.mvp.bean.LoginBen
import com.example.huilingquanapp.utlis.SPUtils
import io.reactivex.Observable

/**
 * The cid is read only after create succeeds, and if getString returns null the !! throws a
 * NullPointerException before getLogin runs, so cid must be stored before login.
 */
class LoginActivityModel {


    /**
     * 首次获取数据
     */
    fun requestData(
       code : String
    ): Observable<ResponseBody<LoginBen>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)
            ?.getLogin( code,SPUtils.getInstance(MyApplication.instance(), "app_data").getString("cid")!!)

}
