/*
 * Loads the url of each Image item into the row's img view through ImageLoadUtils, passing the URL
 * as is, with no scheme added and no Glide clear on recycling.
 */
package com.example.huilingquanapp.ui.adpter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.huilingquanapp.R
import com.example.huilingquanapp.mvp.bean.Image
import com.example.huilingquanapp.utlis.ImageLoadUtils

class SaveMoneyAdapter(layoutResId: Int) : BaseQuickAdapter<Image, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: Image?) {
        val view: ImageView = (helper?.getView(R.id.img)) as ImageView
        ImageLoadUtils.loadNormalNetworkImage(mContext, view, item!!.url)
    }
}
