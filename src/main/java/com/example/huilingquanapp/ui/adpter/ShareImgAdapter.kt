/*
 * Shows the share images as a selectable list: each row loads its image URL and draws a checked or
 * unselected indicator from a parallel Boolean list. Taps on the indicator reach the host through
 * BaseQuickAdapter's child click listener. setListBoolen must be called before rows bind, with one
 * entry per item, because convert indexes that list by adapter position.
 */
package com.example.huilingquanapp.ui.adpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.huilingquanapp.R
import com.example.huilingquanapp.utlis.ImageLoadUtils

class ShareImgAdapter(layoutResId: Int, private var mPlatform: String) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    private var mListBoolean: ArrayList<Boolean>? = null
    private var  mHaiBaoPathBuilder : String = ""
    override fun convert(helper: BaseViewHolder?, item: String?) {
        var view : ImageView = helper?.getView(R.id.share_item_imageview) as ImageView
        ImageLoadUtils.loadNormalNetworkImage(mContext, view, item!!)
        var indicator : ImageView = helper?.getView(R.id.indicator_imageview)!!
        var selected : Boolean ?= mListBoolean!![helper.adapterPosition]
        if(selected!!){
            indicator.setBackgroundResource(R.mipmap.checked_circle)
        }else{
            indicator.setBackgroundResource(R.mipmap.noselect)
        }
        var posterLabel : TextView = helper.getView(R.id.haibao)
        // For the "tb" platform the poster label is hidden on every row; otherwise only the first
        // row shows it.
        if (mPlatform == "tb") {
            posterLabel.visibility = View.GONE
        } else {
            if (helper.adapterPosition == 0) {
                posterLabel.visibility = View.VISIBLE
            } else {
                posterLabel.visibility = View.GONE
            }
        }
        helper.addOnClickListener(R.id.indicator_imageview)
    }

    fun setListBoolen(listBoolean: ArrayList<Boolean>) {
        mListBoolean = listBoolean
    }


}
