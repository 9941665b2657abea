/*
 * Share contract: requestData takes a skuId and platform, its GoodsShareBen result goes to
 * setData, and failures go to onError.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.mvp.bean.GoodsShareBen

interface ShareGoodsActivityContract {

    interface View : BaseContract.BaseView {
        fun setData(t: GoodsShareBen)
        fun onError(msg: String)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData(skuId: String, platform: String)

    }
}
