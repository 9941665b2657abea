/*
 * Supplies the three home-screen requests: first page, further pages and unread notice count, each
 * built fresh from RetrofitClient and returned as an unsubscribed Observable.
 */
package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.mvp.bean.HomeBean
import com.example.huilingquanapp.mvp.bean.HomeBeanMore
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean
import io.reactivex.Observable

/**
 * requestData takes no page and yields HomeBean, while loadMore takes the page and yields
 * HomeBeanMore, so the two results need separate handling; every method returns null if create
 * yields no service.
 */
class HomFragmentModel {
    /**
     * 获取首页数据
     */
    fun requestData(): Observable<ResponseBody<HomeBean>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getHomeData()

    /**
     * 获取首页数据加载更多数据
     */
    fun loadMore(page: Int): Observable<ResponseBody<HomeBeanMore>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getHomeDataMore(page)

    /**
     * 获取消息未读数
     */
    fun getNoticeUnread(): Observable<ResponseBody<NoticeUnreadBean>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getNoticeUnread()
}
