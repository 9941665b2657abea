/*
 * Bare contract whose view and presenter methods take and return nothing, so no data crosses it.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract

interface TJpActivePageActivityContract {

    interface View : BaseContract.BaseView {
        fun setData()
        fun onError()

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData()
        fun loadMore()

    }
}
