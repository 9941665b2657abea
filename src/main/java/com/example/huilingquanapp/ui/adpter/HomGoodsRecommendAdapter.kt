/*
 * Binds each AdItem to a row by loading its img URL, unchanged, into select_img. A null item
 * throws at the non-null assertion.
 */
package com.example.huilingquanapp.ui.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.huilingquanapp.R
import com.example.huilingquanapp.mvp.bean.AdItem
import com.example.huilingquanapp.utlis.ImageLoadUtils

class HomGoodsRecommendAdapter(layoutResId: Int) : BaseQuickAdapter<AdItem, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: AdItem?) {
        ImageLoadUtils.loadNormalNetworkImage(
            mContext,
            helper?.getView(R.id.select_img) as ImageView, item!!.img
        )
    }

}
