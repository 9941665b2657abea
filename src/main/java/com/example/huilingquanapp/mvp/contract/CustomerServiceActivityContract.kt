/*
 * Defines a one-call exchange: the presenter's parameterless requestData produces a ServiceBen for
 * setData, with onError taking a message on failure.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.mvp.bean.ServiceBen

interface CustomerServiceActivityContract {

    interface View : BaseContract.BaseView {
        fun setData(t: ServiceBen)
        fun onError(msg: String)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData()

    }
}
