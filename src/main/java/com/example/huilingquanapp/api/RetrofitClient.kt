/*
 * Builds one OkHttp client and one Retrofit instance for a base URL and creates API proxies from
 * them through create. The client logs full bodies with the auth header hidden, and it applies
 * AuthInterceptor's headers and NetworkInterceptor's connectivity check. Retrofit parses JSON with
 * Gson and exposes calls as RxJava2 Observables.
 */
package com.example.huilingquanapp.api

import android.annotation.SuppressLint

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @describe: 基础的网络请求类
 */

class RetrofitClient private constructor(// 基地址
        val url: String) {
    /**
     * 配置okhttp
     */
    val DEFAULT_TIMEOUT: Long = 1 //默认超时时间

    var okHttpClient: OkHttpClient? = null

    var retrofit: Retrofit? = null


    init {
        // DEFAULT_TIMEOUT is initialized above init, so it is already 1 here, which gives
        // 60-second connect and write timeouts. The logging interceptor is a network interceptor,
        // so it sees the headers added by the application interceptors.
        okHttpClient = OkHttpClient.Builder()
                //设置超时，拦截器；日志中隐藏认证头
                .addNetworkInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
                        .apply { redactHeader("custom-auth") })
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MINUTES)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MINUTES)
                // 全局的请求头
                .addInterceptor(AuthInterceptor)
                .addInterceptor(NetworkInterceptor)
                .build()

        retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url)
                .build()
    }

    /**
     * 创建api
     * @param service 传入的api
     * @return 使用方法 RetrofitClient.getInstance(baseUrl).create()
     */
    fun <T> create(service: Class<T>?): T? {
        return if (service == null) {
            throw RuntimeException("Api service is null!")
        } else retrofit?.create(service)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        var instance: RetrofitClient? = null

        /**
         * Double-checked locking on the volatile field creates the client once; the first caller's
         * baseUrl wins, and later arguments are ignored.
         */
        fun getInstance(baseUrl: String): RetrofitClient {
            if (instance == null) {
                synchronized(RetrofitClient::class) {
                    if (instance == null) {
                        instance = RetrofitClient(baseUrl)
                    }
                }
            }
            return instance!!
        }
    }
}
