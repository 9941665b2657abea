/*
 * Pairs a view and a presenter for a screen of goods fetched by type and page: requestData's full
 * ActivityIndexBean goes to setData, while loadMore yields further Goods lists.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.mvp.bean.ActivityIndexBean
import com.example.huilingquanapp.mvp.bean.Goods

interface ActivePageActivityContract {

    interface View : BaseContract.BaseView {
        fun setData(t: ActivityIndexBean)
        fun loadMore(t: List<Goods>)
        fun onError(mas: String)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData(type: String, page: Int)
        fun loadMore(type: String, page: Int)

    }
}
