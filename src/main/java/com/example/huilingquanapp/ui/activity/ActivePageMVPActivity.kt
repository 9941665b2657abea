/*
 * Shows an activity page: a title and type taken from the launching intent, an optional banner,
 * and a paged list of goods. init wires up the views and asks the presenter for page 1 of that
 * type. The presenter answers through setData for a first load or refresh, loadMore for later
 * pages, or onError. page is shared between the refresh and load-more listeners and those
 * callbacks: a refresh resets it to 1 and a failed load-more moves it back. Tapping a goods row
 * opens the product details screen with that item's skuid and platform.
 */
package com.example.huilingquanapp.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.mvp.bean.ActivityIndexBean
import com.example.huilingquanapp.mvp.bean.Goods
import com.example.huilingquanapp.mvp.contract.ActivePageActivityContract
import com.example.huilingquanapp.mvp.presenter.ActivePageActivityPresenter
import com.example.huilingquanapp.ui.adpter.HomGoodsAdapter
import com.example.huilingquanapp.utlis.GlideImageLoaderRounde
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.example.huilingquanapp.utlis.showToast
import com.example.huilingquanapp.view.MyDividerItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner

/**
 * 类描述：活动页面
 */
class ActivePageMVPActivity :
    BaseMVPActivity<ActivePageActivityContract.View?, ActivePageActivityContract.Presenter?>(),
    View.OnClickListener, ActivePageActivityContract.View, BaseQuickAdapter.OnItemClickListener,OnRefreshListener, OnLoadMoreListener {

    /**
     * Created in init and holds the whole visible list. setData replaces its data and loadMore
     * appends to it.
     */
    private var mHomGoodsAdapter: HomGoodsAdapter? = null
    /**
     * Banner image URLs. Cleared and refilled on each setData, so a refresh does not stack old
     * images behind new ones.
     */
    private val mImgList = ArrayList<String>()
    /**
     * Page number of the latest request, starting at 1 for the first load and for each refresh.
     */
    private var page = 1
    /**
     * Activity type from the launching intent. It is sent with every request, so refresh and load
     * more ask for the same list.
     */
    private var extraType = ""

    override fun init() {
        // Read before the request at the end of init, which sends it to the presenter.
        extraType = intent.getStringExtra("extra_type")
        findViewById<TextView>(R.id.mTitle).setText(intent.getStringExtra("extra_title"))
        val mViewlist = ArrayList<View>()
        mViewlist.add(findViewById<RelativeLayout>(R.id.mTop_bar))
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 55, mViewlist)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView)
            .addItemDecoration(MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        // The adapter must exist before the first request returns, because setData and loadMore
        // work through it.
        mHomGoodsAdapter = HomGoodsAdapter(R.layout.andapter_hom_goods)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mHomGoodsAdapter
        mHomGoodsAdapter?.setOnItemClickListener(this)
        //设置banner样式
        findViewById<Banner>(R.id.banner_view)?.setImageLoader(GlideImageLoaderRounde.getInstance())?.setDelayTime(5000)?.isAutoPlay(true)?.setBannerStyle(
                1)
        findViewById<FrameLayout>(R.id.left_arrow_icon).setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnLoadMoreListener(this)
        // isScrolling is set on the first drag and never cleared, so after that every return to
        // idle resumes Glide requests.
        findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // 滑动时暂停图片加载，停止后恢复
            var isScrolling = false
            override fun onScrollStateChanged(recyclerView: RecyclerView,
                                              newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> if (isScrolling) {
                        // Glide.with rejects a destroyed activity, so a scroll event arriving
                        // after destruction skips the call.
                        if (!isDestroyed) {
                            Glide.with(this@ActivePageMVPActivity).resumeRequests()
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        isScrolling = true
                        if (!isDestroyed) {
                            Glide.with(this@ActivePageMVPActivity).pauseRequests()
                        }
                    }
                }
            }
        })
        // Only the first load shows this dialog; refresh and load more use the refresh layout's
        // own indicator. setData or onError hides it.
        showProgressDialog()
        mPresenter?.requestData(extraType, page)
    }

    override fun getLayout(): Int {
        return R.layout.activity_active_page
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.suyun.hsq.R.id.left_arrow_icon -> finish()
        }
    }

    override fun initPresenter(): ActivePageActivityContract.Presenter {
        return ActivePageActivityPresenter(this)
    }


    /**
     * Resetting to 1 means the next load more asks for page 2, right after the new first page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        //下拉刷新
        mPresenter?.requestData(extraType, page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request, so page always names the page last asked for; onError
        // takes it back if that request fails.
        page++
        //上拉加载更多
        mPresenter?.loadMore(extraType, page)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The adapter is filled only by setData and loadMore, which both supply Goods, and the
        // cast depends on that.
        var mGoods = adapter!!.data.get(position) as Goods
        val mBundle = Bundle()
        mBundle.putString("skuid", mGoods.skuId)
        mBundle.putString("platform", mGoods.platform)
        activityTiaozhuan(this, mBundle, ProductDetailsPageMVPActivity().javaClass)
    }

    override fun setData(t: ActivityIndexBean) {
        // Only a pull-to-refresh leaves the layout in Refreshing. The first load from init does
        // not, so finishRefresh runs only when a refresh is active.
        if (findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).state == RefreshState.Refreshing) {
            findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
        }
        hideProgressDialog()
        // A null side hides the banner. Otherwise each entry's img becomes one banner image, in
        // list order.
        if (t.side != null) {
            findViewById<Banner>(R.id.banner_view).visibility = View.VISIBLE
            mImgList.clear()
            for (bean in t.side.list) {
                mImgList.add(bean.img)
            }
            findViewById<Banner>(R.id.banner_view).setImages(mImgList).start()
        } else {
            findViewById<Banner>(R.id.banner_view).visibility = View.GONE
        }
        // setNewData replaces the list rather than appending, which matches page being reset to 1.
        mHomGoodsAdapter?.setNewData(t.goods)
    }

    override fun loadMore(t: List<Goods>) {
        // finishLoadMore is called only while a load-more is active, ending that indicator once
        // the new page has arrived.
        if (findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).state == RefreshState.Loading)
            findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()

        // The old size is the position of the first appended item. For example, with 20 items and
        // 10 more, insertion starts at 20 and counts 10.
        val index: Int? = mHomGoodsAdapter?.data?.size
        // The list is changed in place, and only the new range is announced, so existing rows are
        // not rebound. With an empty result the inserted count is 0.
        mHomGoodsAdapter?.data?.addAll(t)
        val size: Int? = mHomGoodsAdapter?.data?.size
        mHomGoodsAdapter?.notifyItemRangeInserted(
            index!!,
            size!! - index
        )
    }

    /**
     * Every failure hides the dialog and shows the message. The Refreshing and Loading checks
     * decide which indicator to end, and only a failed load-more changes page.
     */
    override fun onError(mas: String) {
        if (findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).state == RefreshState.Refreshing) {
            findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
        }
        if (findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).state == RefreshState.Loading) {
            // The failed page is given back, so the next load more asks for it again.
            page--
            findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
        }
        hideProgressDialog()
        showToast(this, mas)
    }
}
