/*
 * Shows the invitation images sent back by the presenter in a horizontally paged list and lets the
 * user share the current image or a web link through WXUtil, or save the image to the album. init
 * wires everything up: it requests the data, creates the adapter, attaches the paging helper and
 * registers the click listeners. setData then fills the adapter and keeps the Share, and
 * onPageChange records which page is visible. The share popup is built once in show. Its listeners
 * read pageIndex, shareIndex and mShare only when tapped, so they use whatever setData and the
 * paging callback last stored.
 */
package com.example.huilingquanapp.ui.activity

import android.annotation.SuppressLint
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView

import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.mvp.bean.InviteBen
import com.example.huilingquanapp.mvp.bean.Share
import com.example.huilingquanapp.mvp.bean.WebpageInfo
import com.example.huilingquanapp.mvp.contract.InviteFriendsActivityContract
import com.example.huilingquanapp.mvp.presenter.InviteFriendsActivityPresenter
import com.example.huilingquanapp.ui.adpter.InviteFriendsAdapte
import com.example.huilingquanapp.utlis.CustomPopupWindow
import com.example.huilingquanapp.utlis.DonwloadSaveImg
import com.example.huilingquanapp.utlis.HorizontalPageLayoutManager
import com.example.huilingquanapp.utlis.PagingScrollHelper
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.example.huilingquanapp.utlis.WXUtil
import com.suyun.hsq.R
import kotlinx.android.synthetic.main.activity_invite_friends.*

/**
 * 邀请好友界面
 */
class InviteFriendsMVPActivity : BaseMVPActivity<InviteFriendsActivityContract.View, InviteFriendsActivityContract.Presenter>(), PagingScrollHelper.onPageChangeListener, View.OnClickListener,InviteFriendsActivityContract.View {
    /**
     * 当前页索引
     */
    private var pageIndex = 0
    /**
     * 分享
     */
    private var mShare: Share? = null

    // Maps each slider entry to its image string, keeping their order, and replaces the adapter's
    // data with that list. For example, three slider entries give three pages, and pageIndex then
    // runs from 0 to 2.
    override fun setData(t: InviteBen) {

        val sliderImages = mutableListOf<String>()

        sliderImages.addAll(t.slider.map { it.image })
        mInviteFriendsAdapte?.setNewData(sliderImages)

        // The link-sharing listeners in show read this with !!, so it is expected to be set before
        // a link is shared.
        mShare = t.share
    }

    override fun onError(msg: String) {

    }

    // The presenter gets this activity, which implements the contract's View; init then calls
    // requestData on it.
    override fun initPresenter(): InviteFriendsActivityContract.Presenter {
        return InviteFriendsActivityPresenter(this)
    }


    private var mInviteFriendsAdapte: InviteFriendsAdapte? = null

    // Built lazily on the first show call and reused by every later one.
    private var mPopupWindow: CustomPopupWindow? = null

    // Kept as a field so later show calls can change its visibility without looking the view up
    // again.
    private var mAlbum: AppCompatTextView? = null

    /**
     * 当前弹窗的分享方式，0 链接，1 图片
     */
    private var shareIndex = 0

    @SuppressLint("NewApi")
    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch. The ids here come from
        // com.suyun.hsq.R, while the layouts use com.example.huilingquanapp.R.
        when (v?.id) {
            /**
             * 分享链接
             */
            R.id.mShareHttp -> {
                show(0)
            }
            /**
             * 分享图片
             */
            R.id.mShareImg -> {
                show(1)
            }
            R.id.left_arrow_icon -> {
                finish()
            }
        }

    }

    // The stored index is later used to pick adapter data for saving and image sharing.
    override fun onPageChange(index: Int) {
        pageIndex = index
    }

    override fun init() {

        mTitle.text = "邀请好友"
        mPresenter?.requestData()
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 55, listOf(mTop_bar, mView))
        // The adapter is created here, after requestData has already been issued.
        mInviteFriendsAdapte = InviteFriendsAdapte(com.example.huilingquanapp.R.layout.cell_invite_image)
        val paingScrollHelper = PagingScrollHelper()
        val horizontalPageLayoutManager = HorizontalPageLayoutManager(1, 1)
        mRecyclerView.apply {
            adapter = mInviteFriendsAdapte
        }
        paingScrollHelper.setUpRecycleView(mRecyclerView)
        paingScrollHelper.setOnPageChangeListener(this)

        // updateLayoutManger is called right after the layout manager is replaced, and the list
        // then starts at page 0, which matches the initial pageIndex.
        mRecyclerView.apply {
            layoutManager = horizontalPageLayoutManager
            paingScrollHelper.updateLayoutManger()
            paingScrollHelper.scrollToPosition(0)
            isHorizontalScrollBarEnabled=true
        }
        mShareImg.setOnClickListener(this)
        mShareHttp.setOnClickListener(this)
        left_arrow_icon.setOnClickListener(this)
    }

    /**
     * 显示分享弹窗，index 为 0 分享链接，为 1 分享图片
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun show(index: Int) {
        // The popup and its click listeners are built only on the first call. Later calls just set
        // the album entry's visibility and show the same popup again. The share listeners read
        // shareIndex, so they follow the index of the latest call.
        shareIndex = index
        if (mPopupWindow == null) {
            mPopupWindow = CustomPopupWindow.Builder()
                    .setContext(this)
                    .setContentView(com.example.huilingquanapp.R.layout.share_layout)
                    .setwidth(ViewGroup.LayoutParams.MATCH_PARENT)//宽度
                    .setheight(ViewGroup.LayoutParams.MATCH_PARENT)//高度
                    .setFocusable(true)//焦点
                    .setOutSideCancel(true)//是否可以取消
                    .setBackgroundAlpha(this, 0.7f)
                    .builder()
                    .showAtLocation(mView, Gravity.BOTTOM, 0, 0)
            // Unlike the other item ids, mCancel is taken from com.suyun.hsq.R.
            val cancel = mPopupWindow?.getItemView(R.id.mCancel)
            val viewGroup = mPopupWindow?.getItemView(com.example.huilingquanapp.R.id.mViewGroup)
            // The cast requires the popup layout to hold an AppCompatTextView with this id. The
            // cast does not accept a null result.
            mAlbum = mPopupWindow?.getItemView(com.example.huilingquanapp.R.id.album) as AppCompatTextView
            val vxFriend = mPopupWindow?.getItemView(com.example.huilingquanapp.R.id.vx_frinde)
            val circleFriend = mPopupWindow?.getItemView(com.example.huilingquanapp.R.id.circle_friends)
            // A tap on the outer group closes the popup, the same as cancel.
            viewGroup?.setOnClickListener {
                mPopupWindow?.dismiss()
            }

            cancel?.setOnClickListener {
                mPopupWindow?.dismiss()
            }

            // Only 0 and 1 change visibility. Any other index leaves it as it was.
            when (index) {
                0 -> mAlbum?.visibility = View.GONE
                1 -> mAlbum?.visibility = View.VISIBLE
            }
            /**
             * 保存到相册
             */
            mAlbum?.setOnClickListener {
                // Saves the visible page's image. With pageIndex 2, this is data[2].
                DonwloadSaveImg.donwloadImg(this,
                        mInviteFriendsAdapte!!.data[pageIndex]
                )
            }
            /**
             * 微信好友
             */
            vxFriend?.setOnClickListener {
                // This listener passes 0 as the last argument to WXUtil, and the moments listener
                // below passes 1. That value is the only difference between the two.
                when (shareIndex) {
                    0 -> {
                        val s = WebpageInfo(mShare!!.title, mShare!!.description, mShare!!.url, mShare!!.image)
                        WXUtil.shareWebpage(s, 0)
                    }
                    1 -> {
                        WXUtil.shareImage(this,
                                mInviteFriendsAdapte!!.data[pageIndex],0
                        )
                    }
                }
                mPopupWindow?.dismiss()
            }

            /**
             * 朋友圈
             */
            circleFriend?.setOnClickListener {
                when (shareIndex) {
                    0 -> {
                        val s = WebpageInfo(mShare!!.title, mShare!!.description, mShare!!.url, mShare!!.image)
                        WXUtil.shareWebpage(s, 1)

                    }
                    1 -> {
                        WXUtil.shareImage(this,
                                mInviteFriendsAdapte!!.data[pageIndex],1
                        )
                    }
                }
                mPopupWindow?.dismiss()
            }

        } else {
            // The visibility has to be set again here, because the popup is reused for both share
            // modes.
            when (index) {
                0 -> mAlbum?.visibility = View.GONE
                1 -> mAlbum?.visibility = View.VISIBLE
            }
            mPopupWindow?.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
        }

    }



    override fun getLayout(): Int {
        // The layout resource comes from com.example.huilingquanapp.R.
        return com.example.huilingquanapp.R.layout.activity_invite_friends
    }

    override fun onDestroy() {
        super.onDestroy()
        // fixLeak runs only after the base class has finished its own onDestroy.
        fixLeak()
    }
}
