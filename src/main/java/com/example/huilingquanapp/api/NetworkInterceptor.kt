/*
 * Fails a request before it is sent when NetworkUtils reports no connection; the
 * NoNetworkException it throws reaches NetObserver.onError as the no-network message.
 */
package com.example.huilingquanapp.api

import com.example.huilingquanapp.MyApplication
import com.example.huilingquanapp.utlis.NetworkUtils
import com.example.huilingquanapp.utlis.NoNetworkException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 检测网络是否通畅
 */
object NetworkInterceptor  : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val isNetConneted = NetworkUtils.isNetConneted(MyApplication.instance())
        if (!isNetConneted) {
            throw NoNetworkException()
        }
        return chain.proceed(chain.request())
    }
}
