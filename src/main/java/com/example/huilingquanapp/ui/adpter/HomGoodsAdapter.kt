/*
 * Binds a Goods item into a list row: cover image, shop name, praise count, struck-through
 * original price, coupon-adjusted price, coupon amount, and a title led by a platform icon. The
 * icon goes through Html.fromHtml as an img tag whose src is a drawable resource id, which the
 * inline ImageGetter parses back into an int. isCoupon chooses between two placements of the juan
 * block. onViewRecycled clears the Glide request on the cover so a reused row doesn't keep loading
 * the old image.
 */
package com.example.huilingquanapp.ui.adpter

import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.huilingquanapp.R
import com.example.huilingquanapp.mvp.bean.Goods
import com.example.huilingquanapp.utils.UiUtils
import com.example.huilingquanapp.utlis.ImageLoadUtils

class HomGoodsAdapter(layoutResId: Int) : BaseQuickAdapter<Goods, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: Goods) {
        val mImageView = helper.getView<ImageView>(R.id.mGoods_img)
        val mGoodsName = helper.getView<AppCompatTextView>(R.id.mGoods_name)
        val mShopName = helper.getView<AppCompatTextView>(R.id.mShop_name)
        val mPraise = helper.getView<AppCompatTextView>(R.id.mPraise)
        val mPrice = helper.getView<AppCompatTextView>(com.suyun.hsq.R.id.mPrice)
        val mOriginalPrice = helper.getView<AppCompatTextView>(R.id.mOriginal_price)
        val mCouponPrice = helper.getView<AppCompatTextView>(R.id.mCoupon_price)
        ImageLoadUtils.loadNormalNetworkImage(
            mContext,
            mImageView,
            if (item.cover.startsWith("http")) item.cover else "https:${item.cover}")

        mShopName.text = item.shopName
        mPraise.text = String.format("好评数%s", item.comments)
        // The price is formatted to two decimals, so 19.9 shows as 原价19.90.
        mOriginalPrice.text = String.format("原价%.2f", item.price.toDouble())
        val paint = mOriginalPrice.paint
        // Strike-through is added to the flags the paint already has.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        mPrice.text = UiUtils.changTVsize(String.format("¥ %s", item.afterCouponPrice))
        // An unknown platform gives 0, and then no icon.
        val iconId: Int = when (item.platform) {
            "jd" -> R.mipmap.circle_jd_icon
            "tb" -> R.mipmap.circle_tb_icon
            "pdd" -> R.mipmap.circle_pdd_icon
            else -> 0
        }
        // The platform icon is embedded as an <img> whose source is the drawable resource id
        val imageElement = if (iconId == 0) "" else "<img src='$iconId'> "
        val titleElement = "<span> ${item.skuName}</span>"
        mGoodsName.text =
            Html.fromHtml(imageElement + titleElement, Html.ImageGetter {
                // The argument is the img src written above, which is the resource id as text.
                val id = Integer.parseInt(it)
                val drawable = ContextCompat.getDrawable(mContext, id)
                // Html draws the returned drawable at the bounds set on it, here 40 by 40 pixels.
                // A null drawable skips this step.
                drawable?.setBounds(0, 0, 40, 40)
                drawable
            }, null)
        mCouponPrice.text = String.format("优惠券 %s 元", item.couponDiscount)

        // Both branches set the bottom layout's visibility, the juan layout params and the
        // original-price visibility. A recycled row that last showed the other case is therefore
        // fully reset.
        if (item.isCoupon == 0) {
            helper.getView<LinearLayout>(R.id.bootom_layout).visibility = View.GONE

            val layoutParams = RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.mGoods_img)
            helper.getView<LinearLayout>(R.id.juan).layoutParams = layoutParams
            // INVISIBLE hides the original price but keeps its space in the layout.
            mOriginalPrice.visibility = View.INVISIBLE

        } else {
            helper.getView<LinearLayout>(R.id.bootom_layout).visibility = View.VISIBLE
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )

            layoutParams.addRule(RelativeLayout.BELOW, R.id.mShop_name)
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.mGoods_img)
            // The 23 is a raw pixel margin and is not converted from dp.
            layoutParams.topMargin = 23
            helper.getView<LinearLayout>(R.id.juan).layoutParams = layoutParams
            mOriginalPrice.visibility = View.VISIBLE
        }


    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        val imageView = holder.getView<ImageView>(R.id.mGoods_img)
        imageView?.let { Glide.with(mContext).clear(it) }
    }
}
