/*
 * Product details contract with two requests keyed by the same skuid and platform: requestData
 * delivers a ProductDetailsBean to setData, requestDataGoodsBuy a GoodsBuyBean to setDataGoodsBuy,
 * and onError carries failures.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.mvp.bean.GoodsBuyBean
import com.example.huilingquanapp.mvp.bean.ProductDetailsBean

interface ProductDetailsPageActivityContract {

    interface View : BaseContract.BaseView {
        fun setData(t: ProductDetailsBean)
        fun setDataGoodsBuy(t: GoodsBuyBean)
        fun onError(msg: String)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData(skuid: String, platform: String)
        fun requestDataGoodsBuy(skuid: String, platform: String)

    }
}
