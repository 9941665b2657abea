/*
 * Builds the invite-friends data request and returns its Observable for the caller to subscribe
 * to.
 */
package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.mvp.bean.InviteBen
import io.reactivex.Observable

/**
 * Takes no parameters and returns null rather than an Observable when create yields no ApiService.
 */
class InviteFriendsActivityModel {
    /**
     * 获取邀请好友数据
     */
    fun requestData(): Observable<ResponseBody<InviteBen>>? =
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getInvite()
}
