/*
 * Shows a list of product detail image URLs, loading each through ImageLoadUtils and clearing its
 * Glide request when the row is recycled.
 */
package com.example.huilingquanapp.ui.adpter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.huilingquanapp.R
import com.example.huilingquanapp.utlis.ImageLoadUtils

class ProductDetailsImgAdapter (layoutResId:Int): BaseQuickAdapter<String,BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val view: ImageView = (helper?.getView(R.id.img)) as ImageView
        // Values without an http prefix are treated as scheme-relative, so one starting with "//"
        // gets "https:" prepended; http and https values pass through unchanged.
        ImageLoadUtils.loadNormalNetworkImage(mContext, view, if (item!!.startsWith("http")) item else "https:$item")
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Clearing stops a pending load into the reused ImageView, so an image for an old position
        // does not appear in a new row.
        Glide.with(mContext).clear(holder.getView<ImageView>(R.id.img))
    }
}
