/*
 * Message list contract pairing four presenter requests with view callbacks: requestData and
 * loadMore share page, pageSize and sort and feed setData or loadMore, getNoticeUnread returns a
 * NoticeUnreadBean, and setNoticeRead takes one id yet hands the view a NoticeBean list.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.mvp.bean.NoticeBean
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean

interface MessageActivityContract {

    interface View : BaseContract.BaseView {
        fun setData(t: List<NoticeBean>)
        fun getNoticeUnread(t: NoticeUnreadBean)
        fun loadMore(t: List<NoticeBean>)
        fun setNoticeRead(t: List<NoticeBean>)
        fun onError(msg: String)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData(page: Int, pageSize: Int, sort: String)
        fun getNoticeUnread()
        fun loadMore(page: Int, pageSize: Int, sort: String)
        fun setNoticeRead(id: String)

    }
}
