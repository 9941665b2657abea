/*
 * Binds each NoticeBean to a list row: title, content and a formatted creation time go into text
 * views, and the mView indicator is shown only for notices whose isRead is 0.
 */
package com.example.huilingquanapp.ui.adpter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.huilingquanapp.mvp.bean.NoticeBean
import com.example.huilingquanapp.utils.UiUtils
import com.suyun.hsq.R

class MessageAdapter(layoutResId: Int) : BaseQuickAdapter<NoticeBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: NoticeBean?) {
        helper?.setText(R.id.mTitle, item?.title)
        helper?.setText(com.example.huilingquanapp.R.id.mContent, item?.content)
        helper?.setText(com.example.huilingquanapp.R.id.mTime, UiUtils.stampToDate(item?.createTime.toString()))
        // A null item also takes the else branch, so the indicator stays hidden unless the notice
        // is known to be unread.
        if (item != null && item.isRead == 0) {
            val view: View? = helper?.getView(R.id.mView)
            view?.visibility = View.VISIBLE
        } else {
            val view: View? = helper?.getView(R.id.mView)
            view?.visibility = View.GONE
        }

    }
}
