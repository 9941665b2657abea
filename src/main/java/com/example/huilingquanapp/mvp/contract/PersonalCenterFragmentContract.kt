/*
 * Personal center contract with two requests, neither taking arguments: requestData yields a
 * UserBen for setData, and getNoticeUnread yields a NoticeUnreadBean for the view's method of the
 * same name.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean
import com.example.huilingquanapp.mvp.bean.UserBen

interface PersonalCenterFragmentContract {

    interface View : BaseContract.BaseView {
        fun setData(t: UserBen)
        fun getNoticeUnread(t: NoticeUnreadBean)
        fun onError(msg: String)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData()
        fun getNoticeUnread()

    }
}
