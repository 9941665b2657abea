/*
 * Runs the mine tab. load() shows either the signed-in block or the login entry. When signed in,
 * it asks the presenter for the user, answered in setData, and for the unread count, answered in
 * getNoticeUnread. load() runs on first show and on each "login_success", "finish" and "sign_out"
 * event, so the tab follows login changes made on other screens. A tap on the fixed menu is
 * matched by position to mTargets, and screens that need a user send a signed-out user to login
 * instead.
 */
package com.example.huilingquanapp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseFragment
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.mvp.bean.MinSetBean
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean
import com.example.huilingquanapp.mvp.bean.UserBen
import com.example.huilingquanapp.mvp.contract.PersonalCenterFragmentContract
import com.example.huilingquanapp.mvp.presenter.PersonalCenterFragmentPresenter
import com.example.huilingquanapp.ui.activity.CustomerServiceMVPActivity
import com.example.huilingquanapp.ui.activity.FeedbackMVPActivity
import com.example.huilingquanapp.ui.activity.InviteFriendsMVPActivity
import com.example.huilingquanapp.ui.activity.LoginMVPActivity
import com.example.huilingquanapp.ui.activity.MessageMVPActivity
import com.example.huilingquanapp.ui.activity.SetingMVPActivity
import com.example.huilingquanapp.ui.adpter.MinSetAdapter
import com.example.huilingquanapp.utlis.ImageLoadUtils
import com.example.huilingquanapp.utlis.LiveDataBus
import com.example.huilingquanapp.utlis.SPUtils
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.example.huilingquanapp.utlis.showToast
import kotlinx.android.synthetic.main.fragment_personal_center.*

/**
 * 我的: the user's details and invite code when signed in, a login entry when not, and the menu.
 */
class PersonalCenterFragment : BaseFragment(), PersonalCenterFragmentContract.View {
    // Attached in initView and detached in onDestroy.
    private val mPresenter = PersonalCenterFragmentPresenter()
    private val mMinSetAdapter = MinSetAdapter(R.layout.adapter_min_set)

    /** The menu's screens, in the menu's order, and whether each needs a signed-in user. */
    private val mTargets = listOf<Pair<Class<*>, Boolean>>(
        InviteFriendsMVPActivity::class.java to true,
        MessageMVPActivity::class.java to true,
        CustomerServiceMVPActivity::class.java to true,
        FeedbackMVPActivity::class.java to true,
        SetingMVPActivity::class.java to false
    )

    override fun getLayoutId() = R.layout.fragment_personal_center

    override fun initView() {
        mPresenter.attachView(this)
        StatusBarUtils.setTranslucentForImageViewInFragment(activity!!, 0, listOf(mTop_bar))
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mMinSetAdapter
        // The entries must stay in mTargets' order, because the click handler indexes mTargets by
        // the row position.
        mMinSetAdapter.setNewData(
            mutableListOf(
                MinSetBean("邀请好友", R.drawable.min_invite),
                MinSetBean("我的消息", R.drawable.min_message),
                MinSetBean("联系客服", R.drawable.min_service),
                MinSetBean("意见反馈", R.drawable.min_feedback),
                MinSetBean("设置", R.drawable.min_setting)
            )
        )
        mMinSetAdapter.setOnItemClickListener { _, _, position ->
            val (target, needsUser) = mTargets[position]
            // For example, tapping 我的消息 (position 1) while signed out opens login. Tapping 设置
            // (position 4) opens settings either way.
            if (needsUser && !SPUtils.isLogin(activity!!)) login() else startActivity(Intent(activity, target))
        }
        mLogin.setOnClickListener { login() }
        mInviteCode.setOnClickListener {
            (activity as BaseMVPActivity<*, *>).setClipeBoardContent(mInviteCode.tag as String)
            context?.showToast("邀请码复制成功")
        }
        LiveDataBus.get().with("login_success", Boolean::class.java).observe(this, Observer { load() })
        // A new user's sign-up started from here closes the login screen through "finish".
        LiveDataBus.get().with("finish", Boolean::class.java).observe(this, Observer { load() })
        // After a sign-out, load() reads the signed-out state and shows the login entry.
        LiveDataBus.get().with("sign_out", Boolean::class.java).observe(this, Observer { load() })
        // The message screen posts the new unread count here.
        LiveDataBus.get().with("MessageMVPActivity", Int::class.java).observe(this, Observer { showUnread(it) })
    }

    override fun onFragmentFirst() {
        load()
    }

    /** Shows the signed-in or the signed-out state; signed in, asks for the user and the unread count. */
    private fun load() {
        val isLogin = SPUtils.isLogin(activity!!)
        mUserLayout.visibility = if (isLogin) View.VISIBLE else View.GONE
        mLogin.visibility = if (isLogin) View.GONE else View.VISIBLE
        // The badge stays hidden until a count arrives for the current user.
        mUnread.visibility = View.GONE
        if (isLogin) {
            mPresenter.requestData()
            mPresenter.getNoticeUnread()
        }
    }

    private fun login() {
        val mBundle = Bundle()
        mBundle.putInt("go", 3)
        // Sends "go" as 3, the same value HomeFragment uses for its login entry.
        activityTiaozhuan(activity!!, mBundle, LoginMVPActivity::class.java)
    }

    override fun setData(t: UserBen) {
        ImageLoadUtils.loadNormalNetworkImage(activity!!, mAvatar, t.avatar)
        mNickName.text = t.nickName
        mShopName.text = t.shop_name
        mInviteCode.text = "邀请码：${t.referee_code}（点击复制）"
        // The text wraps the code in a prompt, so the bare code is kept in the tag for copying.
        mInviteCode.tag = t.referee_code
    }

    override fun getNoticeUnread(t: NoticeUnreadBean) {
        showUnread(t.num)
    }

    private fun showUnread(num: Int) {
        mUnread.text = "您有${num}条未读消息"
        // Checking login as well keeps a count that arrives while signed out from showing.
        mUnread.visibility = if (num > 0 && SPUtils.isLogin(activity!!)) View.VISIBLE else View.GONE
    }

    override fun onError(msg: String) {
        // Errors only show a toast and leave the current display as it is.
        context?.showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops presenter callbacks after the view is gone.
        mPresenter.detachView()
    }
}
