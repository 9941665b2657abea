/*
 * Fills each list row from a MinSetBean, putting its string into the mName text view and its icon
 * into the image view.
 */
package com.example.huilingquanapp.ui.adpter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.huilingquanapp.mvp.bean.MinSetBean
import com.suyun.hsq.R

class MinSetAdapter(layoutResId: Int) : BaseQuickAdapter<MinSetBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: MinSetBean?) {
        val mName :AppCompatTextView ?= helper?.getView(R.id.mName)
        mName?.text=item?.string
        val mAppCompatImageView : AppCompatImageView ?= helper?.getView(com.example.huilingquanapp.R.id.mAppCompatImageView)
        // The icon is used as a drawable resource id, so each bean is expected to carry one.
        mAppCompatImageView?.setImageResource(item?.icon!!)
    }
}
