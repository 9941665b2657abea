/*
 * Rewrites every outgoing request so it carries three fixed client headers, plus a custom-auth
 * header holding the stored auth value when the app_data preferences contain a non-empty one, and
 * then passes the request down the chain.
 */
package com.example.huilingquanapp.api

import com.example.huilingquanapp.MyApplication
import com.example.huilingquanapp.utlis.SPUtils

import okhttp3.Interceptor
import okhttp3.Response

/**全局的请求头信息，需要请求头 再次添加*/
object AuthInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Request customization: add request headers
        val builder = original.newBuilder()
                .header("custom-system", "android")
                .header("custom-version", "1.0.1")
                .header("custom-client", "app-plus")
                .method(original.method(), original.body())

        // The empty default means a missing key skips the auth header instead of sending an empty
        // one.
        val string: String = SPUtils.getInstance(MyApplication.instance(), "app_data").getString("auth", "")!!
        if (string.isNotEmpty()) {
            builder.header("custom-auth", SPUtils.getInstance(MyApplication.instance(), "app_data").getString("auth"))
        }
        val request = builder.build()

        return chain.proceed(request)
    }
}
