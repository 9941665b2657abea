/*
 * Goods listing contract where the presenter searches with eight filters: page, keyword, platform,
 * a coupon flag, sort field and direction, and a minimum and maximum price passed as strings.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.mvp.bean.Goods

interface TJPFragmentContract {

    interface View : BaseContract.BaseView {
        fun setData(mlist: List<Goods>)
        fun loadMore(mlist: List<Goods>)
        fun onError(mas: String)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData(
            page: Int,
            keyword: String,
            platform: String,
            coupon: Boolean,
            sortName: String,
            sort: String,
            minprice: String,
            maxprice: String
        )

        /**
         * Same eight filters as requestData; its list goes to the view's loadMore, so callers keep
         * every filter but page unchanged between pages.
         */
        fun loadMore(
            page: Int,
            keyword: String,
            platform: String,
            coupon: Boolean,
            sortName: String,
            sort: String,
            minprice: String,
            maxprice: String
        )

    }
}
