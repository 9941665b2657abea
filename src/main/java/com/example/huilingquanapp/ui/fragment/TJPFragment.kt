/*
 * Shows one platform's goods in one category as a paged list sorted by price ascending, with
 * pull-to-refresh, load-more and tap-to-open details. initView reads the categoryId and platform
 * arguments and wires up the adapter, the refresh listeners and a scroll listener that pauses
 * image loading. onFragmentFirst then makes the first request. getData and loadMore share the page
 * counter: getData resets it to 1 and replaces the list, while loadMore advances it and appends.
 * Requests are bound to the hosting activity's DESTROY event, so initView must run before either
 * request.
 */
package com.example.huilingquanapp.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.huilingquanapp.R
import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.base.BaseFragment
import com.example.huilingquanapp.mvp.bean.Goods
import com.example.huilingquanapp.mvp.bean.PlatformMoreBean
import com.example.huilingquanapp.ui.activity.ProductDetailsPageMVPActivity
import com.example.huilingquanapp.ui.adpter.HomGoodsAdapter
import com.example.huilingquanapp.utlis.applySchedulers
import com.example.huilingquanapp.utlis.showToast
import com.example.huilingquanapp.view.MyDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.fragment_tjp.*

class TJPFragment : BaseFragment(), OnLoadMoreListener, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    // Items are read back from the adapter's list and cast to Goods, and their skuId and platform
    // are passed to the details screen under the keys "skuid" and "platform".
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val mGoods = adapter?.data!![position] as Goods
        val mBundle = Bundle()
        mBundle.putString("skuid", mGoods.skuId)
        mBundle.putString("platform", mGoods.platform)
        activityTiaozhuan(context!!, mBundle, ProductDetailsPageMVPActivity().javaClass)
    }


    // Set in initView from the hosting activity, and the cast fails unless the host is an
    // RxAppCompatActivity. It is used only to bind requests to that activity's lifecycle.
    private var mConText: RxAppCompatActivity? = null
    private var mHomGoodsAdapter: HomGoodsAdapter? = null
    // categoryId and platform are copied from the arguments once and sent with every page request.
    // The !! calls throw if the arguments or the "platform" key are missing.
    private var categoryId: Int = 0
    private var platform: String = ""
    // Last requested page, starting at 1. For example, after the first load and two load-mores it
    // is 3.
    private var page = 1
    override fun getLayoutId(): Int {
       return R.layout.fragment_tjp
    }

    override fun initView() {
        mConText = activity as RxAppCompatActivity
        // 分类id
        categoryId = arguments!!.getInt("categoryId")
        //平台
        platform = arguments!!.getString("platform")!!

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.addItemDecoration(
            MyDividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        mHomGoodsAdapter = HomGoodsAdapter(R.layout.andapter_hom_goods)
        mRecyclerView.adapter = mHomGoodsAdapter
        mHomGoodsAdapter?.onItemClickListener=this
        smart_refresh_layout.setOnLoadMoreListener(this)
        smart_refresh_layout.setOnRefreshListener(this)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Set once a drag or settle starts and never cleared, so after the first scroll every
            // idle state resumes requests.
            var isScrolling: Boolean = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滚动停止时
                    if (isScrolling) {
                        // Glide.with throws for a destroyed activity, so pause and resume are both
                        // skipped when the activity is null or destroyed.
                        if (activity != null && !activity!!.isDestroyed) Glide.with(activity!!)
                            .resumeRequests()
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 开始滑动
                    isScrolling = true
                    if (activity != null && !activity!!.isDestroyed) Glide.with(activity!!)
                        .pauseRequests()
                }
            }
        })
    }

    // The first load shows the progress dialog, and getData's callbacks hide it on both success
    // and error.
    override fun onFragmentFirst() {
        showProgressDialog()
        getData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMore()
    }

    // Serves both the first load and pull-to-refresh. The sort field, order, platform and category
    // stay fixed, and only the page changes between requests.
    fun getData() {
        page = 1
        // 页码、排序字段、排序顺序、平台、分类id
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)
            ?.getPlatformMore(page, "price", "asc", platform,categoryId)
            ?.applySchedulers()
            ?.compose(mConText!!.bindUntilEvent(ActivityEvent.DESTROY))
            ?.subscribe(object : NetObserver<PlatformMoreBean>() {
                override fun onHandleSuccess(t: PlatformMoreBean, msg: String) {
                    hideProgressDialog()
                    // finishRefresh is called only while a pull-to-refresh is running, since the
                    // first load comes from onFragmentFirst and is not a refresh.
                    if (smart_refresh_layout.state == RefreshState.Refreshing) {
                        smart_refresh_layout.finishRefresh()
                    }
                    // setNewData replaces the whole list, dropping any pages loaded before the
                    // refresh.
                    mHomGoodsAdapter?.setNewData(t.goods)
                }

                override fun onHandleError(msg: String) {
                    if (smart_refresh_layout.state == RefreshState.Refreshing) {
                        smart_refresh_layout.finishRefresh()
                    }
                    hideProgressDialog()
                    context?.showToast(msg)
                }
            })
    }

    fun loadMore() {
        // The page number is advanced before the request is sent, and taken back if it fails.
        page += 1
        // 页码、排序字段、排序顺序、平台、分类id
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)
            ?.getPlatformMore(page, "price", "asc", platform,categoryId)
            ?.applySchedulers()
            ?.compose(mConText!!.bindUntilEvent(ActivityEvent.DESTROY))
            ?.subscribe(object : NetObserver<PlatformMoreBean>() {
                override fun onHandleSuccess(t: PlatformMoreBean, msg: String) {
                    if (smart_refresh_layout.state == RefreshState.Loading) {
                        smart_refresh_layout.finishLoadMore()
                    }
                    val start = mHomGoodsAdapter?.data?.size
                    // start and end bracket the appended items so that only they are announced.
                    // For example, 20 existing and 10 new goods give start 20 and
                    // notifyItemRangeInserted(20, 10).
                    mHomGoodsAdapter?.data?.addAll(t.goods)
                    val end = mHomGoodsAdapter?.data?.size
                    mHomGoodsAdapter?.notifyItemRangeInserted(start!!, end!! - start)
                }

                override fun onHandleError(msg: String) {
                    page -= 1
                    // The load-more state is ended on failure as well as on success, each time
                    // only if the layout is still loading.
                    if (smart_refresh_layout.state == RefreshState.Loading) {
                        smart_refresh_layout.finishLoadMore()
                    }
                    context?.showToast(msg)
                }
            })
    }
}
