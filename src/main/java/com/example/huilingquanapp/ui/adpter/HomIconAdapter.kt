/*
 * Binds each NavItem as a navigation cell: its img URL is loaded into flash_imageview_item and its
 * title is set on the name text view. A null item or a null img throws at item?.img!!.
 */
package com.example.huilingquanapp.ui.adpter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.huilingquanapp.R
import com.example.huilingquanapp.mvp.bean.NavItem
import com.example.huilingquanapp.utlis.ImageLoadUtils

class HomIconAdapter(layoutResId: Int) : BaseQuickAdapter<NavItem, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: NavItem?) {
        ImageLoadUtils.loadNormalNetworkImage(
            mContext,
            helper?.getView(R.id.flash_imageview_item) as ImageView, item?.img!!
        )
        (helper.getView(R.id.name) as TextView).text = item.title
    }
}
