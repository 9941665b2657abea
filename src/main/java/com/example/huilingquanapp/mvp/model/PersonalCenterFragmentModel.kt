/*
 * Builds the personal-centre requests for user data and for the unread notice count, returning
 * each as an Observable.
 */
package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean
import com.example.huilingquanapp.mvp.bean.UserBen
import io.reactivex.Observable

/**
 * getNoticeUnread is the same call as in the home and message models, and both methods return null
 * when create yields no service.
 */
class PersonalCenterFragmentModel {
    /**
     * 获取个人中心数据
     */
    fun requestData(): Observable<ResponseBody<UserBen>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getUser()


    /**
     * 获取消息未读数
     */
    fun getNoticeUnread(): Observable<ResponseBody<NoticeUnreadBean>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getNoticeUnread()

}
