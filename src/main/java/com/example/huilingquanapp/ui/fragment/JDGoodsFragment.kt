/*
 * Shows a searchable, sortable list of goods for the "jd" platform, with pull-to-refresh and
 * paging. Filter changes (a keyword from LiveDataBus, the coupon switch, the sort tabs, the price
 * popup) update the query fields and call requestData, which resets page to 1 and asks
 * TJPFragmentPresenter for the first page. setData then replaces mGoodsList, while onLoadMore
 * raises page and loadMore appends to it. The first load waits for onFragmentFirst, so keywords
 * that arrive earlier are only stored. Item clicks index into mGoodsList, so it has to stay in
 * step with the adapter.
 */
package com.example.huilingquanapp.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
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
import com.example.huilingquanapp.utlis.LiveDataBus
import com.example.huilingquanapp.utlis.showToast
import com.example.huilingquanapp.view.MyDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_taobao_jd_pdd_goods.*

class JDGoodsFragment : BaseFragment(), View.OnClickListener, TJPFragmentContract.View, OnRefreshListener, OnLoadMoreListener, CompoundButton.OnCheckedChangeListener, Observer<String>,BaseQuickAdapter.OnItemClickListener {

    // Created in initView. It displays mGoodsList, which setData hands to it and loadMore grows in
    // place.
    private var mHomGoodsAdapter: HomGoodsAdapter? = null
    //商品列表
    private var mGoodsList=ArrayList<Goods>()
    // Built on the first tap of filter_tab_selector and reused after that, so the typed prices
    // survive between openings.
    private var popupWindow: CustomPopupWindow? = null

    // 是否已首次加载
    private var isLoding=false
    // The page number sent to the presenter. requestData sets it to 1, onLoadMore adds one, and
    // onError subtracts one when a load-more fails.
    private var page=1
    // Comes first from the "keyword" argument and is then replaced by values from LiveDataBus.
    private var keyword=""
    private var platform="jd"
    // Copied from switch_button in requestData, so it always matches the switch at request time.
    private var coupon=false
    // Empty means the default ordering. Otherwise it is "number" or "price", set by the sales and
    // price tabs.
    private var sortName=""
    // Set to "asc" or "desc" by the sort tabs. The default tab only clears sortName and leaves
    // this value as it is.
    private var sort="desc"
    // Raw text from the price popup. An empty string means no bound, and commit always sets both
    // bounds together.
    private var minprice=""
    private var maxprice=""
    // 价格升降
    private var mPriceBoolean :Boolean = false
    // 销量升降
    private var mGoodsNumberBoolean :Boolean = false
    // Attached in initView and detached in onDestroy.
    private var mTJPFragmentPresenter : TJPFragmentPresenter? = null
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // position indexes mGoodsList, which matches the adapter because setData and loadMore
        // change both together.
        val bundle=Bundle()
        bundle.putString("skuid",mGoodsList[position].skuId)
        bundle.putString("platform",mGoodsList[position].platform)
        activityTiaozhuan(activity!!,bundle,ProductDetailsPageMVPActivity::class.java)
    }
    // Before onFragmentFirst has run, isLoding is false and the keyword is only stored for the
    // first load. After that, each new keyword reloads page 1 and jumps to the top. A null key is
    // ignored in both cases.
    override fun onChanged(key: String?) {
        if (isLoding){
            key?.let {
                keyword=it
                requestData()
                mGoods_recycle.scrollToPosition(0)
            }
        }else{
            key?.let {
                keyword=it
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the call; onError lowers it again when this call fails, and
        // requestData puts it back to 1.
        page++
        mTJPFragmentPresenter?.loadMore(page,keyword,platform,coupon,sortName,sort,minprice,maxprice)
    }

    // The new checked state takes effect because requestData reads switch_button itself.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        requestData()
        mGoods_recycle.scrollToPosition(0)
    }

    // Appends a page. For example, with 20 items shown and 20 more arriving, start is 20 and end
    // is 40, so notifyItemRangeInserted(20, 20) adds only the new rows. An empty page just closes
    // the load-more spinner, and page keeps its raised value.
    override fun loadMore(mlist:List<Goods>) {
        if (mNoData.visibility == View.VISIBLE) {
            mNoData.visibility = View.INVISIBLE
        }
        smart_refresh_layout.finishLoadMore()
        if (mlist.isNotEmpty()){
            var start = mGoodsList.size
            mGoodsList.addAll(mlist)
            var end = mGoodsList.size
            mHomGoodsAdapter?.notifyItemRangeInserted(start, end - start)
        }
    }

    // Replaces the list with a fresh first page and closes the progress dialog and the refresh
    // spinner. An empty result leaves mGoodsList and the adapter as they were and only shows
    // mNoData.
    override fun setData(mlist: List<Goods>) {

        hideProgressDialog()

        smart_refresh_layout.finishRefresh()

        if (mlist.isNotEmpty()){
            if (mGoodsList.size>0){
                mGoodsList.clear()
            }
            mGoodsList.addAll(mlist)
            mHomGoodsAdapter?.setNewData(mGoodsList)

            if (mNoData.visibility == View.VISIBLE) {
                mNoData.visibility = View.INVISIBLE
            }

        }else{
            mNoData.visibility = View.VISIBLE
        }
    }

    // It is not known which request failed, so both spinners are closed. The page check comes
    // before finishLoadMore because that call changes the layout's state.
    override fun onError(mas: String) {

        hideProgressDialog()

        smart_refresh_layout.finishRefresh()

        // A failed load-more gives its page back, so the next one asks for it again.
        if (smart_refresh_layout.state == RefreshState.Loading) page--

        smart_refresh_layout.finishLoadMore()

        context?.showToast(mas)

        // Only the no-goods-found message has special handling. mNoData appears only when the
        // adapter holds no items, so rows already on screen stay visible.
        when(mas){
            "没有找到商品！" -> {
                if (mHomGoodsAdapter!!.data.size <= 0) {
                    mNoData.visibility = View.VISIBLE
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    override fun onClick(p0: View?) {

        // The ids here come from com.suyun.hsq.R, while layouts and views elsewhere use the app's
        // own R.
        when(p0?.id){
            com.suyun.hsq.R.id.filter_tab_selector -> {
                if (popupWindow == null) {
                    popupWindow = CustomPopupWindow.Builder()
                        .setContext(activity)
                        .setContentView(R.layout.layout_newsearch_filter)
                        .setwidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setheight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setFocusable(true)
                        .setOutSideCancel(true)
                        .builder().showAtLocation(
                            top_layout,
                            Gravity.BOTTOM,
                            0,
                            0
                        )
                    // These views are looked up once, and the listeners below capture them for as
                    // long as the popup lives.
                    val price_min_et = popupWindow?.getItemView(R.id.price_min_et) as EditText
                    val price_max_et = popupWindow?.getItemView(R.id.price_max_et) as EditText
                    val reset_tv = popupWindow?.getItemView(R.id.reset_tv) as TextView
                    val commit_tv = popupWindow?.getItemView(R.id.commit_tv) as TextView
                    // Tapping this view closes the popup without changing any filter.
                    popupWindow?.getItemView(R.id.view)?.setOnClickListener{
                        popupWindow?.dismiss()
                    }
                    // Reset only empties the two inputs. minprice and maxprice change only on
                    // commit, which then removes the range.
                    reset_tv.setOnClickListener{
                        price_min_et.setText("")
                        price_max_et.setText("")
                    }

                    commit_tv.setOnClickListener{
                        // Both bounds must be filled in, or both empty to remove the range.
                        // Otherwise the tap does nothing and the popup stays open. Resetting both
                        // toggle flags makes the next sort tap start at asc.
                        if ((price_min_et.text.length>0) == (price_max_et.text.length>0)){
                            mPriceBoolean = false
                            mGoodsNumberBoolean = false
                            // sortName and sort stay as they are, so the reload still carries the
                            // last chosen sort, even though the tab icons and colours are reset to
                            // neutral.
                            maxprice = price_max_et.text.toString()
                            minprice = price_min_et.text.toString()
                            mComprehensive.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
                            mPrice.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
                            mPriceIcon.setImageResource(R.mipmap.price_icon)
                            mGoodsNumber.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
                            mGoodsNumberIcon.setImageResource(R.mipmap.price_icon)
                            requestData()
                            mGoods_recycle.scrollToPosition(0)
                            popupWindow?.dismiss()
                        }
                    }
                    popupWindow?.showAtLocation(
                        top_layout,
                        Gravity.BOTTOM,
                        0,
                        0
                    )
                } else {
                    // Later taps only show the existing popup again, with its listeners and typed
                    // values unchanged.
                    popupWindow?.showAtLocation(
                        top_layout,
                        Gravity.BOTTOM,
                        0,
                        0
                    )
                }
            }
            // Scrolls back to the top. The scroll listener shows this button only after the user
            // has scrolled down far enough.
            com.suyun.hsq.R.id.mBottomImgview ->{
                mGoods_recycle.scrollToPosition(0)
            }
            // Each tap flips the sales order. The first tap gives asc and sets the flag, the
            // second gives desc and clears it, and the third gives asc again. The price flag is
            // cleared, so switching back to price starts at asc.
            com.suyun.hsq.R.id.filter_tab_sale ->{
                mPriceBoolean = false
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
            // This mirrors the sales tab for sortName "price": asc, then desc, then asc again. It
            // clears the sales flag and resets the sales icon.
            com.suyun.hsq.R.id.filter_tab_afterCounponPrice ->{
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
            // Acts only when a sort is active, so a repeated tap on the default tab does not
            // reload. The toggle flags keep their values, so the next sort tap carries on from its
            // last state.
            com.suyun.hsq.R.id.filter_tab_default ->{
                if (sortName.length>0){
                    sortName=""
                    setComprehensive()
                    page=1
                    requestData()
                    mGoods_recycle.scrollToPosition(0)
                }
            }
        }

    }

    override fun initView() {

        // arguments must be set, or the !! throws. A missing "keyword" falls back to an empty
        // string.
        keyword =arguments!!.getString("keyword","")

        mTJPFragmentPresenter= TJPFragmentPresenter()

        mTJPFragmentPresenter!!.attachView(this)

        mGoods_recycle.layoutManager=LinearLayoutManager(context)

        mGoods_recycle.addItemDecoration(MyDividerItemDecoration(context, LinearLayoutManager.VERTICAL))

        //创建适配器 单布局
        mHomGoodsAdapter = HomGoodsAdapter(R.layout.andapter_hom_goods)

        mHomGoodsAdapter?.onItemClickListener=this

        mGoods_recycle.adapter = mHomGoodsAdapter

        // 设置刷新控件监听
        smart_refresh_layout.setOnRefreshListener(this)

        smart_refresh_layout.setOnLoadMoreListener(this)

        filter_tab_default.setOnClickListener(this)

        filter_tab_afterCounponPrice.setOnClickListener(this)

        filter_tab_sale.setOnClickListener(this)

        filter_tab_selector.setOnClickListener(this)

        switch_button.setOnCheckedChangeListener(this)

        mBottomImgview.setOnClickListener(this)


        //监听搜索关键词变化
        LiveDataBus.get().with("TJPFragment", String::class.java).observe(this, this)

        // Pauses Glide image requests while the list is dragged or settling and resumes them when
        // it goes idle. The isDestroyed checks keep Glide from being called with a destroyed
        // activity.
        mGoods_recycle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var isScrolling: Boolean = false

            override fun onScrollStateChanged(recyclerView: RecyclerView,
                                              newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> if (isScrolling) {
                        //Glide加载图片
                        if (activity != null && !activity!!.isDestroyed) {
                            Glide.with(activity!!).resumeRequests()
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        isScrolling = true
                        //Glide停止加载加载图片
                        if (activity != null && !activity!!.isDestroyed) {
                            Glide.with(activity!!).pauseRequests()
                        }
                    }
                }
                // On each idle state, the back-to-top button is shown once the last visible
                // position is above 10. For example, position 11 (the twelfth row) shows it and
                // position 10 hides it.
                if(newState== RecyclerView.SCROLL_STATE_IDLE){
                    //获取 RecyclerView 最后一个显示项的位置
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    if (layoutManager != null) {
                        val lastItemId = layoutManager.findLastVisibleItemPosition()
                        if (lastItemId>10){
                            mBottomImgview.visibility=View.VISIBLE
                        }else{
                            mBottomImgview.visibility=View.GONE
                        }
                    }
                }
            }
        })
    }

    // Releases the presenter's link to this view, the counterpart of attachView in initView.
    override fun onDestroy() {
        super.onDestroy()
        mTJPFragmentPresenter?.detachView()
    }

    override fun getLayoutId(): Int =R.layout.fragment_taobao_jd_pdd_goods

    // Runs the first load. The progress dialog it opens is closed again by setData or onError.
    // isLoding is set afterwards, and from then on keyword changes trigger reloads.
    override fun onFragmentFirst() {
        super.onFragmentFirst()
        showProgressDialog()
        requestData()
        isLoding=true
    }

    // Every filter path goes through here. It re-reads the coupon switch, restarts at page 1 and
    // sends the full current query. This is why onLoadMore's page count restarts after any filter
    // change.
    fun requestData(){
        coupon=switch_button.isChecked
        page=1
        mTJPFragmentPresenter?.requestData(page,keyword,platform,coupon,sortName,sort,minprice,maxprice)

    }

    /**
     * 综合
     */
    fun setComprehensive(){
        // Highlights the default tab in red, greys the other tabs and sets both arrow icons back
        // to the neutral price_icon.
        mComprehensive.setTextColor(ContextCompat.getColor(context!!,R.color.redFD4F24))
        mPrice.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
        mPriceIcon.setImageResource(R.mipmap.price_icon)
        mGoodsNumber.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
        mGoodsNumberIcon.setImageResource(R.mipmap.price_icon)
        mContest.setTextColor(ContextCompat.getColor(context!!,R.color.black66))
    }

}
