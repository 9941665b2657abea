/*
 * Shows a paged, sortable and filterable list of goods for the platform "tb", and opens a detail
 * screen for a tapped item. Every query parameter lives in fields. requestData reads the coupon
 * switch, resets page to 1 and hands all fields to the presenter, which answers through setData,
 * loadMore or onError. Sort tabs, the coupon switch, the price popup, pull-to-refresh and keywords
 * posted on the LiveDataBus channel "TJPFragment" all lead to requestData, while load-more raises
 * page and calls presenter.loadMore. initView must run first, since it attaches the presenter and
 * wires every listener.
 */
package com.example.huilingquanapp.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseFragment
import com.example.huilingquanapp.mvp.bean.Goods
import com.example.huilingquanapp.mvp.contract.TJPFragmentContract
import com.example.huilingquanapp.mvp.presenter.TJPFragmentPresenter
import com.example.huilingquanapp.ui.activity.ProductDetailsPageMVPActivity
import com.example.huilingquanapp.ui.adpter.HomGoodsAdapter
import com.example.huilingquanapp.utlis.CustomPopupWindow
import com.example.huilingquanapp.utlis.showToast
import com.example.huilingquanapp.utlis.LiveDataBus
import com.example.huilingquanapp.view.MyDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_taobao_jd_pdd_goods.*

/**
 * 用于 拉取淘宝的商品信息的类型
 */
class TaoBaoGoodsFragment : BaseFragment(),View.OnClickListener,TJPFragmentContract.View, OnRefreshListener,OnLoadMoreListener,
    CompoundButton.OnCheckedChangeListener,Observer<String>,BaseQuickAdapter.OnItemClickListener {
    private var mHomGoodsAdapter:HomGoodsAdapter?=null

    // position indexes mGoodsList directly, which works because setData passes that same list to
    // the adapter and loadMore appends to it, so adapter rows and list entries stay in the same
    // order.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val mBundle=Bundle()
        mBundle.putString("skuid",mGoodsList[position].skuId)
        mBundle.putString("platform",mGoodsList[position].platform)
        activityTiaozhuan(activity!!,mBundle,ProductDetailsPageMVPActivity()::class.java)
    }


    // Query state sent with every request; keyword may be replaced later by a LiveDataBus message.
    private var keyword=""
    private var page=1
    private var platform="tb"
    // Overwritten from switch_button on each requestData, so its own value only matters between
    // requests.
    private var coupon=false
    // An empty sortName means the default ordering; the sort tabs set it to "price" or "number"
    // with sort set to "asc" or "desc".
    private var sortName=""
    private var sort=""
    // Price bounds are kept as typed strings and are both empty when no range is applied.
    private var minprice=""
    private var maxprice=""
    private var mTJPFragmentPresenter:TJPFragmentPresenter?=null
    // True after an ascending price sort, so the next tap on the price tab switches to descending;
    // mGoodsNumberBoolean plays the same role for the sales tab.
    private var mPriceBoolean=false
    private var mGoodsNumberBoolean=false
    private var popupWindow: CustomPopupWindow?=null
    private var mGoodsList = ArrayList<Goods>()
    // Set once in onFragmentFirst and never cleared here; it decides whether an incoming keyword
    // triggers a search or is only stored.
    private var isLoding=false
    override fun getLayoutId(): Int {

        return  R.layout.fragment_taobao_jd_pdd_goods
    }

    // Before the first load a keyword is only remembered, so the request from onFragmentFirst uses
    // it; afterwards it starts a fresh page-1 search and jumps to the top. Null messages are
    // ignored.
    override fun onChanged(t: String?) {
        if (isLoding){
            t?.let {
                keyword=t
                requestData()
                mGoods_recycle.scrollToPosition(0)
            }

        }else{
            t?.let {
                keyword=t
            }

        }

    }

    // Any toggle restarts from page 1; the new state is read from switch_button inside requestData
    // rather than from p1.
    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        requestData()
        mGoods_recycle.scrollToPosition(0)
    }

    override fun initView() {
       // Requires fragment arguments and throws if they are absent; a missing "keyword" key gives
       // an empty search.
       keyword= arguments!!.getString("keyword","")
        mTJPFragmentPresenter=TJPFragmentPresenter()
        // Attaching lets the presenter call setData, loadMore and onError on this fragment;
        // onDestroy detaches it.
        mTJPFragmentPresenter!!.attachView(this)
        mGoods_recycle.layoutManager = LinearLayoutManager(context)
        mGoods_recycle.addItemDecoration(MyDividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        mHomGoodsAdapter= HomGoodsAdapter(R.layout.andapter_hom_goods)
        mHomGoodsAdapter!!.setOnItemClickListener(this)
        mGoods_recycle.adapter=mHomGoodsAdapter
        smart_refresh_layout.setOnRefreshListener(this)
        smart_refresh_layout.setOnLoadMoreListener(this)
        filter_tab_default.setOnClickListener(this)
        filter_tab_afterCounponPrice.setOnClickListener(this)
        filter_tab_sale.setOnClickListener(this)
        filter_tab_selector.setOnClickListener(this)
        switch_button.setOnCheckedChangeListener(this)
        mBottomImgview.setOnClickListener(this)
        // Observing with this fragment as lifecycle owner ties the subscription to its lifecycle
        // and routes messages to onChanged.
        LiveDataBus.get().with("TJPFragment",String::class.java).observe(this,this)

        // Pauses Glide image requests while the list is dragged or settling and resumes them when
        // it stops, and toggles the back-to-top button on each stop.
        mGoods_recycle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var isScrolling=false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滑动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // isScrolling is never set back to false, so after the first scroll every idle
                    // state resumes requests.
                    if (isScrolling) {
                        if (activity != null && !activity!!.isDestroyed) {
                            Glide.with(activity!!).resumeRequests()
                        }
                    }
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                         // For example, a last visible position of 11 shows the button and 10
                         // hides it.
                         if(lastVisibleItem>10){
                             mBottomImgview.visibility= View.VISIBLE
                        }else{
                             mBottomImgview.visibility= View.GONE
                         }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //滑动中
                    isScrolling = true
                    if (activity != null && !activity!!.isDestroyed) {
                        Glide.with(activity!!).pauseRequests()
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mTJPFragmentPresenter?.detachView()
    }

    // First-visible hook: marks the fragment as loaded and starts the first request under a
    // progress dialog, which setData or onError hides.
    override fun onFragmentFirst() {
        super.onFragmentFirst()
        isLoding=true
        showProgressDialog()
        requestData()
    }

    // Appends and notifies only the new range; for example, 20 shown plus 20 received gives
    // notifyItemRangeInserted(20, 20). An empty page appends nothing, but the load-more spinner
    // still stops and page keeps its raised value.
    override fun loadMore(mlist: List<Goods>) {
        smart_refresh_layout.finishLoadMore()
        if (mNoData.visibility == View.VISIBLE) mNoData.visibility = View.INVISIBLE
        if (mlist.isNotEmpty()) {
            val oldsize = mGoodsList.size
            mGoodsList.addAll(mlist)
            val newsize = mGoodsList.size
            mHomGoodsAdapter?.notifyItemRangeInserted(oldsize, newsize - oldsize)
        }
    }

    // Pull-to-refresh reloads page 1 with the current filters.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Page is raised before the request, e.g. after a page-1 fetch the next load asks for page
        // 2. onError lowers it again if that load fails.
        page += 1
        mTJPFragmentPresenter?.loadMore(page, keyword, platform, coupon, sortName, sort, minprice, maxprice)
    }

    // Replaces the list with a first-page result. An empty result keeps the old items on screen
    // and only reveals the mNoData view.
    override fun setData(mlist: List<Goods>) {
        hideProgressDialog()
        smart_refresh_layout.finishRefresh()
        if (mlist.isNotEmpty()) {
            // Clearing and refilling the same list instance keeps mGoodsList and the adapter data
            // identical, which onItemClick relies on.
            if (mGoodsList.size > 0) mGoodsList.clear()
            mGoodsList.addAll(mlist)
            mHomGoodsAdapter?.setNewData(mGoodsList)
            if (mNoData.visibility == View.VISIBLE) mNoData.visibility = View.INVISIBLE
        } else {
            mNoData.visibility = View.VISIBLE
        }
    }

    override fun onError(mas: String) {
        hideProgressDialog()
        context?.showToast(mas)
        // A Loading state means a load-more was in flight, so the page it raised is taken back;
        // for example, a failed page 3 returns page to 2, so the next load asks for 3 again.
        if (smart_refresh_layout.state == RefreshState.Loading) page -= 1
        smart_refresh_layout.finishLoadMore()
        smart_refresh_layout.finishRefresh()
        // For this message text the no-data view appears only if the adapter holds no items, so an
        // existing list stays visible.
        if (mas == "没有找到商品！") {
            if (mHomGoodsAdapter!!.data.size > 0) return
            mNoData.visibility = View.VISIBLE
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onClick(p0: View?) {

        when(p0?.id){
            R.id.filter_tab_default->{
                //comprehensive
                if (sortName.isNotEmpty()) {
                    sortName = ""
                    setComprehensive()
                    page = 1
                    requestData()
                    mGoods_recycle.scrollToPosition(0)
                }
            }
            // Successive taps alternate asc, desc, asc. Clearing the sales flag makes a later tap
            // on the sales tab start ascending.
            R.id.filter_tab_afterCounponPrice->{
                mGoodsNumberBoolean = false
                sortName = "price"
                if (mPriceBoolean) {
                    mPriceBoolean = false
                    sort = "desc"
                    mPriceIcon.setImageResource(R.drawable.filter_down)
                } else {
                    sort = "asc"
                    mPriceIcon.setImageResource(R.drawable.filter_up)
                    mPriceBoolean = true
                }
                mPrice.setTextColor(ContextCompat.getColor(context!!,R.color.redFD4F24))
                mComprehensive.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
                mGoodsNumber.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
                mGoodsNumberIcon.setImageResource(R.mipmap.price_icon)
                mContest.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
                requestData()
                mGoods_recycle.scrollToPosition(0)
            }
            // Mirrors the price tab for sortName "number" and clears the price flag instead.
            R.id.filter_tab_sale->{
                mPriceBoolean=false
                sortName = "number"
                if (mGoodsNumberBoolean) {
                    mGoodsNumberBoolean = false
                    sort = "desc"
                    mGoodsNumberIcon.setImageResource(R.drawable.filter_down)
                } else {
                    sort = "asc"
                    mGoodsNumberIcon.setImageResource(R.drawable.filter_up)
                    mGoodsNumberBoolean = true
                }
                mPrice.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
                mPriceIcon.setImageResource(R.mipmap.price_icon)
                mComprehensive.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
                mGoodsNumber.setTextColor(ContextCompat.getColor(context!!,R.color.redFD4F24))
                mContest.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
                requestData()
                mGoods_recycle.scrollToPosition(0)
            }
            R.id.filter_tab_selector->{
                // The popup is built once. Later taps show the same instance, so the typed prices
                // survive between openings.
                if (popupWindow == null) {
                    popupWindow = CustomPopupWindow.Builder()
                        .setContext(activity)
                        .setContentView(R.layout.layout_newsearch_filter)
                        .setwidth(LinearLayout.LayoutParams.MATCH_PARENT)
                        .setheight(LinearLayout.LayoutParams.WRAP_CONTENT)
                        .setFocusable(true)
                        .setOutSideCancel(true)
                        .builder()
                        .showAtLocation(top_layout, Gravity.BOTTOM, 0, 0)
                    val price_min_et: EditText =
                        popupWindow?.getItemView(R.id.price_min_et) as EditText
                    val price_max_et: EditText =
                        popupWindow?.getItemView(R.id.price_max_et) as EditText
                    val reset_tv: TextView =
                        popupWindow?.getItemView(R.id.reset_tv) as TextView
                    val commit_tv: TextView =
                        popupWindow?.getItemView(R.id.commit_tv) as TextView
                    // The element with id view dismisses the popup, with no request.
                    popupWindow?.getItemView(R.id.view)?.setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View) {
                            if (null != popupWindow) popupWindow!!.dismiss()
                        }
                    })
                    reset_tv.setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View) {
                            // Reset clears only the fields; the last committed minprice and
                            // maxprice stay in effect until the next commit.
                            price_min_et.setText("")
                            price_max_et.setText("")
                        }
                    })
                    commit_tv.setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View) {
                            // A range is applied when both fields are non-empty and removed when
                            // both are empty; otherwise the popup stays open and nothing is
                            // requested. The prices are sent as the typed strings.
                            if ((price_min_et.text.length > 0) == (price_max_et.text.length > 0)) {
                                // Only the toggle flags and tab highlights are reset; sortName and
                                // sort keep their values, so the previous sort order is still sent
                                // with the new price range.
                                mPriceBoolean = false
                                mGoodsNumberBoolean = false
                                maxprice = price_max_et.text.toString()
                                minprice = price_min_et.text.toString()
                                mComprehensive.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
                                mPrice.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
                                mPriceIcon.setImageResource(R.mipmap.price_icon)
                                mGoodsNumber.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
                                mGoodsNumberIcon.setImageResource(R.mipmap.price_icon)
                                requestData()
                                mGoods_recycle.scrollToPosition(0)
                                if (null != popupWindow) popupWindow!!.dismiss()
                            }
                        }
                    })
                    // Shown again after its listeners are wired.
                    popupWindow?.showAtLocation(top_layout, Gravity.BOTTOM, 0, 0)
                } else {
                    popupWindow?.showAtLocation(top_layout, Gravity.BOTTOM, 0, 0)
                }
            }
            // Back-to-top button, visible only after scrolling past position 10.
            R.id.mBottomImgview->{
                mGoods_recycle.scrollToPosition(0)
            }
        }
    }
    // Highlights the default tab and restores the price and sales tabs to neutral color and icon.
    fun setComprehensive() {
        mComprehensive.setTextColor(ContextCompat.getColor(context!!,R.color.redFD4F24))
        mPrice.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
        mPriceIcon.setImageResource(R.mipmap.price_icon)
        mGoodsNumber.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
        mGoodsNumberIcon.setImageResource(R.mipmap.price_icon)
        mContest.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
    }

    /**
     * 用于发送 获取商品信息的请求
     */
    fun requestData() {
        // Reads the coupon switch here so every request path sends its current state, and restarts
        // at page 1 so a later load-more continues from page 2.
        coupon = switch_button.isChecked
        page = 1
        // The presenter answers through setData on success or onError on failure.
        mTJPFragmentPresenter?.requestData(page, keyword, platform, coupon, sortName, sort, minprice, maxprice)
    }

}
