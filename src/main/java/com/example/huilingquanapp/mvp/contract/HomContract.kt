/*
 * Home screen contract with three request paths: requestData fills setData with a HomeBean that
 * may be null, loadMore takes a page and yields Goods, and getNoticeUnread yields an unread-notice
 * result; onError accepts a nullable message.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.mvp.bean.Goods
import com.example.huilingquanapp.mvp.bean.HomeBean
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean

interface HomContract {

    interface View : BaseContract.BaseView {
        fun setData(mHomeBean: HomeBean?)
        fun loadMore(list: List<Goods>)
        fun onError(msg: String?)
        fun getNoticeUnread(noticeUnreadBean: NoticeUnreadBean)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData()
        fun loadMore(page: Int)
        fun getNoticeUnread()

    }
}
