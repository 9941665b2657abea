/*
 * Login contract: requestData submits a code string, the resulting LoginBen goes to setData, and
 * otherwise onError receives a message.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.mvp.bean.LoginBen

interface LoginActivityContract {

    interface View : BaseContract.BaseView {
        fun setData(t: LoginBen)
        fun onError(msg: String)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData(code:String)

    }
}
