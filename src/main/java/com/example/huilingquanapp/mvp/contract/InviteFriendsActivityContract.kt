/*
 * Single-request contract: requestData takes no arguments, its InviteBen result reaches setData,
 * and failures reach onError as a message.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.mvp.bean.InviteBen

interface InviteFriendsActivityContract {

    interface View : BaseContract.BaseView {
        fun setData(t: InviteBen)
        fun onError(msg: String)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData()

    }
}
