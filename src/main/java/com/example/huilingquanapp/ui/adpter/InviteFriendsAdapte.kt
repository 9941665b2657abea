/*
 * Binds plain image-URL strings, such as the welcome carousel pages, to the imageview in each row.
 */
package com.example.huilingquanapp.ui.adpter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.huilingquanapp.R
import com.example.huilingquanapp.utlis.ImageLoadUtils

class InviteFriendsAdapte(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        ImageLoadUtils.loadNormalNetworkImage(
            mContext,
            helper?.getView(R.id.imageview) as ImageView, item!!
        )
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Clearing the Glide request on recycle stops a reused row from showing or still loading
        // the previous image.
        Glide.with(mContext).clear(holder.getView(R.id.imageview) as ImageView)
    }
}
