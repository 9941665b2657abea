/*
 * Base RxJava observer that turns a ResponseBody stream into two callbacks. A code of 0 passes
 * data and msg to onHandleSuccess, and any other code passes msg to onHandleError. Transport and
 * parse failures become fixed user-facing messages for onHandleError.
 */
package com.example.huilingquanapp.api

import com.example.huilingquanapp.utlis.NoNetworkException
import com.google.gson.JsonParseException

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import retrofit2.HttpException

abstract class NetObserver<T> : Observer<ResponseBody<T>> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }

    override fun onNext(t: ResponseBody<T>) {
        if (t.code == 0) {
            // Both data and msg must be non-null for success to be reported; a code-0 reply
            // lacking either produces no callback.
            t.data?.let {data ->  t.msg?.let { msg ->  onHandleSuccess(data,msg)}  }

        } else {
            t.msg?.let { onHandleError(it) }
        }

    }

    /**
     * The listed exception types get their own messages; any other error, such as a failed host
     * lookup, is reported as a network error.
     */
    override fun onError(e: Throwable) {
        // SocketTimeoutException does not extend SocketException, so it falls through to the
        // timeout branch rather than matching here.
        if (e is SocketException) {
            onHandleError("网络异常！")
        } else if ( e is TimeoutException || e is SocketTimeoutException) {
            onHandleError("请求超时！")
        } else if (e is JsonParseException) {
            onHandleError("数据解析失败！")
        } else if (e is HttpException) {
            onHandleError(e.toString())
        } else if (e is NoNetworkException) {
            onHandleError("未检测到网络链接！")
        } else {
            onHandleError("网络异常！")
        }
    }

     abstract fun onHandleSuccess(t: T,msg:String)

     abstract fun onHandleError(msg: String)

}
