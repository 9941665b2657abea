/*
 * Runs the home tab. initView wires the adapters, click handlers and LiveDataBus observers. The
 * first time the tab is shown, onFragmentFirst asks the presenter for the page, which answers
 * through setData, onError and getNoticeUnread. Pull-to-refresh reloads everything and resets the
 * goods paging to page 1. Load-more asks for page + 1, and loadMore appends the result. The
 * presenter is attached in initView and detached in onDestroy, so its callbacks only reach this
 * view between those two points.
 */
package com.example.huilingquanapp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseFragment
import com.example.huilingquanapp.mvp.bean.Goods
import com.example.huilingquanapp.mvp.bean.HomeBean
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean
import com.example.huilingquanapp.mvp.contract.HomContract
import com.example.huilingquanapp.mvp.presenter.HomFragmentPresenter
import com.example.huilingquanapp.ui.activity.LoginMVPActivity
import com.example.huilingquanapp.ui.activity.MessageMVPActivity
import com.example.huilingquanapp.ui.activity.ProductDetailsPageMVPActivity
import com.example.huilingquanapp.ui.activity.SearchMVPActivity
import com.example.huilingquanapp.ui.adpter.HomGoodsAdapter
import com.example.huilingquanapp.ui.adpter.HomGoodsRecommendAdapter
import com.example.huilingquanapp.ui.adpter.HomIconAdapter
import com.example.huilingquanapp.utlis.GlideImageLoaderRounde
import com.example.huilingquanapp.utlis.LiveDataBus
import com.example.huilingquanapp.utlis.Router
import com.example.huilingquanapp.utlis.SPUtils
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.example.huilingquanapp.utlis.showToast
import com.example.huilingquanapp.view.MyDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * 首页: slides, nav icons, ads and a paged goods list, with the search and message entries.
 */
class HomeFragment : BaseFragment(), HomContract.View, OnRefreshListener, OnLoadMoreListener, OnBannerListener {
    // Calls back into this fragment through setData, loadMore, onError and getNoticeUnread.
    private val mPresenter = HomFragmentPresenter()
    private val mIconAdapter = HomIconAdapter(R.layout.adapter_hom_icon)
    private val mRecommendAdapter = HomGoodsRecommendAdapter(R.layout.adapter_hom_recommend)
    private val mGoodsAdapter = HomGoodsAdapter(R.layout.andapter_hom_goods)
    private var mHomeBean: HomeBean? = null
    // The last goods page shown. setData sets it to 1, and loadMore raises it only when a page
    // brings items. For example, after setData a load-more asks for 2. If page 2 comes back empty,
    // page stays 1, so the next pull asks for 2 again.
    private var page = 1

    override fun getLayoutId() = R.layout.fragment_home

    override fun initView() {
        mPresenter.attachView(this)
        StatusBarUtils.setTranslucentForImageViewInFragment(activity!!, 0, listOf(mTop_bar))
        mIconRecyclerView.layoutManager = GridLayoutManager(context, 5)
        mIconRecyclerView.adapter = mIconAdapter
        mIconAdapter.setOnItemClickListener { _, _, position ->
            val item = mIconAdapter.data[position]
            // Each icon routes by the tapped entry's own path and title.
            Router.routeMoudle(activity!!, item.path, item.title)
        }
        mAdRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdRecyclerView.adapter = mRecommendAdapter
        mRecommendAdapter.setOnItemClickListener { _, _, position ->
            Router.route(activity!!, mRecommendAdapter.data[position].path)
        }
        mGoodsRecyclerView.layoutManager = LinearLayoutManager(context)
        mGoodsRecyclerView.addItemDecoration(MyDividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        mGoodsRecyclerView.adapter = mGoodsAdapter
        mGoodsAdapter.setOnItemClickListener { _, _, position ->
            val mBundle = Bundle()
            // The tapped goods' skuId and platform travel under the keys "skuid" and "platform"
            // inside the "bundle" extra that activityTiaozhuan sets.
            mBundle.putString("skuid", mGoodsAdapter.data[position].skuId)
            mBundle.putString("platform", mGoodsAdapter.data[position].platform)
            activityTiaozhuan(activity!!, mBundle, ProductDetailsPageMVPActivity::class.java)
        }
        // Slides change every 5000 ms. Slide taps arrive in OnBannerClick with the slide's
        // position.
        banner_view.setImageLoader(GlideImageLoaderRounde.getInstance()).setDelayTime(5000)
            .setOnBannerListener(this)
        smart_refresh_layout.setOnRefreshListener(this)
        smart_refresh_layout.setOnLoadMoreListener(this)
        mSearch.setOnClickListener { startActivity(Intent(activity, SearchMVPActivity::class.java)) }
        mMessage.setOnClickListener {
            // The message screen needs a signed-in user. Otherwise the login screen opens with
            // "go" set to 3, the same extra the mine tab sends.
            if (SPUtils.isLogin(activity!!)) {
                startActivity(Intent(activity, MessageMVPActivity::class.java))
            } else {
                val mBundle = Bundle()
                mBundle.putInt("go", 3)
                activityTiaozhuan(activity!!, mBundle, LoginMVPActivity::class.java)
            }
        }
        // The message screen posts the unread count after each change.
        LiveDataBus.get().with("MessageMVPActivity", Int::class.java).observe(this, Observer { showUnread(it) })
        // After a login the badge is refetched from the presenter.
        LiveDataBus.get().with("login_success", Boolean::class.java).observe(this, Observer { mPresenter.getNoticeUnread() })
        // A new user's sign-up started from the message entry ends with "finish" alone.
        LiveDataBus.get().with("finish", Boolean::class.java).observe(this, Observer { mPresenter.getNoticeUnread() })
        // Signing out zeroes the count, which hides the badge.
        LiveDataBus.get().with("sign_out", Boolean::class.java).observe(this, Observer { showUnread(0) })
    }

    // Runs once, on first show. The progress dialog stays up until setData or onError hides it,
    // and the unread count is requested only for a signed-in user.
    override fun onFragmentFirst() {
        showProgressDialog()
        mPresenter.requestData()
        if (SPUtils.isLogin(activity!!)) mPresenter.getNoticeUnread()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh reloads the whole page, and setData then replaces the goods and resets page.
        mPresenter.requestData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Asks for the page after the last one appended.
        mPresenter.loadMore(page + 1)
    }

    override fun OnBannerClick(position: Int) {
        // The position indexes slide.list, which is the order setData gave the images to the
        // banner. Before any data has arrived, a tap does nothing.
        mHomeBean?.let { Router.route(activity!!, it.slide.list[position].path) }
    }

    override fun setData(mHomeBean: HomeBean?) {
        hideProgressDialog()
        smart_refresh_layout.finishRefresh()
        // A null result still stops the dialog and the refresh spinner but keeps the previous
        // content.
        mHomeBean ?: return
        this.mHomeBean = mHomeBean
        page = 1
        mTitle.text = mHomeBean.shopName
        banner_view.setImages(mHomeBean.slide.list.map { it.img }).start()
        mIconAdapter.setNewData(mHomeBean.nav.list)
        mRecommendAdapter.setNewData(mHomeBean.ad.list)
        // The goods are copied into a new mutable ArrayList, separate from mHomeBean.goodsList,
        // before they become the adapter's list.
        mGoodsAdapter.setNewData(ArrayList(mHomeBean.goodsList))
    }

    override fun loadMore(list: List<Goods>) {
        smart_refresh_layout.finishLoadMore()
        // An empty page only stops the spinner, and page is left as it was.
        if (list.isNotEmpty()) {
            page++
            val start = mGoodsAdapter.data.size
            mGoodsAdapter.data.addAll(list)
            mGoodsAdapter.notifyItemRangeInserted(start, list.size)
        }
    }

    override fun onError(msg: String?) {
        hideProgressDialog()
        smart_refresh_layout.finishRefresh()
        // Both spinners are stopped because the failed request may be either a refresh or a
        // load-more. A null message shows no toast.
        smart_refresh_layout.finishLoadMore()
        msg?.let { context?.showToast(it) }
    }

    override fun getNoticeUnread(noticeUnreadBean: NoticeUnreadBean) {
        showUnread(noticeUnreadBean.num)
    }

    private fun showUnread(num: Int) {
        mUnread.text = num.toString()
        // The text is set even for zero, but the badge shows only for a count above zero.
        mUnread.visibility = if (num > 0) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling into a destroyed view.
        mPresenter.detachView()
    }
}
