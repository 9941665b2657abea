/*
 * Sends feedback content through requestData; the view gets back an untyped result plus a message,
 * or an error message.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract

interface FeedbackActivityContract {

    interface View : BaseContract.BaseView {
        fun setData(t: Any, msg: String)
        fun onError(msg: String)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData(content: String)

    }
}
