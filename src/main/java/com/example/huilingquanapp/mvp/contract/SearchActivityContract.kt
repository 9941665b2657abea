/*
 * Search contract: parameterless requestData produces a SearchBean for setData, while onError
 * receives a message when the request fails.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.mvp.bean.SearchBean

interface SearchActivityContract {

    interface View : BaseContract.BaseView {
        fun setData(t: SearchBean)
        fun onError(msg: String)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData()

    }
}
