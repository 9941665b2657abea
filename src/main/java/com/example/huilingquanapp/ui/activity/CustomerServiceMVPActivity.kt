/*
 * Shows customer service contact details that the presenter supplies. init styles the top bar,
 * registers click listeners and asks the presenter for data. The presenter answers through setData
 * or onError. setData fills one of two ViewStubs and records type and mVxImgUrl, and onClick later
 * reads these to decide what a tap on the action image does. Until setData succeeds, type keeps
 * its initial 0.
 */
package com.example.huilingquanapp.ui.activity

import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.mvp.bean.ServiceBen
import com.example.huilingquanapp.mvp.contract.CustomerServiceActivityContract
import com.example.huilingquanapp.mvp.presenter.CustomerServiceActivityPresenter
import com.example.huilingquanapp.utlis.DonwloadSaveImg
import com.example.huilingquanapp.utlis.ImageLoadUtils
import com.example.huilingquanapp.utlis.ShareFileUtils
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.example.huilingquanapp.utlis.showToast

import java.util.ArrayList

class CustomerServiceMVPActivity : BaseMVPActivity<CustomerServiceActivityContract.View, CustomerServiceActivityContract.Presenter>(),
    CustomerServiceActivityContract.View, View.OnClickListener {


    /**
     * A non-null serviceWechatImg inflates view_stub with the QR image and sets type 0. Otherwise
     * view_stub2 shows serviceWechatNum with a copy button and sets type 1. Any exception is
     * swallowed, so a failed inflate or lookup leaves the screen without either block.
     */
    override fun setData(t: ServiceBen) {
        try {
            if (t.serviceWechatImg != null) {
                type = 0
                val mViewStub = findViewById<ViewStub>(R.id.view_stub)
                // inflate() removes the stub from the hierarchy, so the image is looked up on the
                // inflated view, and a second inflate of the same stub fails inside the try.
                val view = mViewStub.inflate().findViewById<AppCompatImageView>(R.id.mVxImg)
                findViewById<AppCompatTextView>(R.id.mTitle_kf).text = "客服微信二维码："
                ImageLoadUtils.loadNormalNetworkImage(this, view, t.serviceWechatImg)
                // Kept so the download branch in onClick fetches the same image that is on screen.
                mVxImgUrl = t.serviceWechatImg
                findViewById<AppCompatImageView>(R.id.mcopy_vx_start_img).setImageResource(R.mipmap.preservation2)
            } else {
                type = 1
                val mViewStub = findViewById<ViewStub>(R.id.view_stub2)
                val numberView = mViewStub.inflate()
                val mCopy = numberView.findViewById<AppCompatTextView>(R.id.copy)
                numberView.findViewById<AppCompatTextView>(R.id.vx_number).text = t.serviceWechatNum
                findViewById<AppCompatTextView>(R.id.mTitle_kf).text = "客服微信号："
                findViewById<AppCompatImageView>(R.id.mcopy_vx_start_img).setImageResource(R.mipmap.copy_vx_start_img)
                // The copy button shares this activity's onClick, which reads vx_number back from
                // the layout inflated just above.
                mCopy.setOnClickListener(this)
            }
        } catch (e: Exception) {
        }
    }

    override fun onError(msg: String) {
        showToast(msg = msg)

    }

    // 0: save the QR code image, 1: open WeChat
    private var type = 0
    private var mVxImgUrl = ""


    override fun initPresenter(): CustomerServiceActivityContract.Presenter {
        return CustomerServiceActivityPresenter(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_customer_service
    }

    override fun init() {
        findViewById<TextView>(R.id.mTitle).setTextColor(
            ContextCompat.getColor(this, R.color.white)
        )
        findViewById<RelativeLayout>(R.id.mTop_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
        // mPresenter is nullable, so no request is made when it is null. Otherwise the result
        // comes back through setData or onError.
        mPresenter?.requestData()

        val mViewlist = ArrayList<View>()
        mViewlist.add(findViewById(R.id.mTop_bar))
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0, mViewlist)
        findViewById<FrameLayout>(R.id.left_arrow_icon).setOnClickListener(this)
        // The action image is tappable before any data arrives. Its behaviour depends on whichever
        // type setData last assigned.
        findViewById<AppCompatImageView>(R.id.mcopy_vx_start_img).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            com.suyun.hsq.R.id.left_arrow_icon -> {
                finish()
            }

            // vx_number exists only after view_stub2 is inflated, which is also the only case
            // where the copy button exists.
            R.id.copy -> setClipeBoardContent(findViewById<AppCompatTextView>(R.id.vx_number).text.toString())
            com.suyun.hsq.R.id.mcopy_vx_start_img -> {
                // For example, a response with a QR image sets type 0, so a tap downloads
                // mVxImgUrl. A response without one sets type 1, so the tap starts WeChat instead.
                when (type) {
                    0 -> {
                        DonwloadSaveImg.donwloadImg(this, mVxImgUrl)
                    }

                    1 -> {
                        ShareFileUtils.startWeixin()
                    }
                }
            }

        }
    }
}
