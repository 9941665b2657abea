/*
 * Supplies the message-list requests: paged notice lists, the unread count and marking a notice as
 * read, all sent through the ApiService and returned as Observables.
 */
package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.mvp.bean.NoticeBean
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean
import io.reactivex.Observable

/**
 * requestData and loadMore are identical getNoticeIndex calls with page, pageSize and sort passed
 * through unchanged, so the caller's page value alone separates them; setNoticeRead sends one id
 * and its response is typed as a NoticeBean list; every method returns null when create yields no
 * service.
 */
class MessageActivityModel {
    /**
     * 首次获取数据
     */
    fun requestData(page: Int, pageSize: Int, sort: String): Observable<ResponseBody<List<NoticeBean>>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getNoticeIndex(page, pageSize, sort)


    /**
     * 加载更多
     */
    fun loadMore(page: Int, pageSize: Int, sort: String): Observable<ResponseBody<List<NoticeBean>>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getNoticeIndex(page, pageSize, sort)


    /**
     * 获取消息未读数
     */
    fun getNoticeUnread(): Observable<ResponseBody<NoticeUnreadBean>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getNoticeUnread()


    /**
     * 已读设置
     */
    fun setNoticeRead(id: String): Observable<ResponseBody<List<NoticeBean>>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getNoticeRead(id)

}
