/*
 * Shows a filterable, pageable list of goods for the "pdd" platform and passes each query to
 * TJPFragmentPresenter. The presenter answers through setData for a fresh page, loadMore for an
 * appended page, or onError. Tab clicks, the coupon switch, the price popup, pull-to-refresh and
 * keywords from LiveDataBus all edit the shared query fields and then call requestData.
 * requestData restarts at page 1, while onLoadMore moves the page forward. mGoodsList backs the
 * adapter, and item clicks index into it.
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

/**
 * @desc 拼多多商品列表
 */
class PddGoodsFragment : BaseFragment(), View.OnClickListener, TJPFragmentContract.View,
  OnRefreshListener, OnLoadMoreListener, CompoundButton.OnCheckedChangeListener,
  Observer<String?>, BaseQuickAdapter.OnItemClickListener {

  // True while the sales sort is ascending, so the next sales-tab click switches to descending;
  // the price tab sets it back to false.
  private var mGoodsNumberBoolean: Boolean = false
  // The same ascending flag for the price sort; the sales tab sets it back to false.
  private var mPriceBoolean: Boolean = false
  private var mHomGoodsAdapter: HomGoodsAdapter? = null
  private var mTJPFragmentPresenter: TJPFragmentPresenter? = null
  // Set only after the first request in onFragmentFirst, so keywords that arrive earlier are
  // stored without starting a request.
  private var isLoding = false
  // Built on the first filter-tab click and reused afterwards, so its listeners are attached only
  // once.
  private var popupWindow: CustomPopupWindow? = null

  // The rows shown by the adapter; onItemClick reads skuId and platform from it by adapter
  // position, so it must stay in step with the adapter.
  private val mGoodsList = arrayListOf<Goods>()


  // 1-based page number sent with every request.
  private var page = 1
  private var keyword = ""
  private var platform = "pdd"
  private var coupon = false
  // An empty value means the default order, and filter_tab_default acts only when this is
  // non-empty.
  private var sortName = ""
  private var sort = "desc"
  // Empty strings here mean no price range; the popup sets both or clears both.
  private var minprice = ""
  private var maxprice = ""

  // Builds the extras from the clicked row and passes them to activityTiaozhuan with the details
  // activity class; this needs an attached activity because of activity!!.
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    val bundle = Bundle()
    bundle.putString("skuid", mGoodsList[position].skuId)
    bundle.putString("platform", mGoodsList[position].platform)
    activityTiaozhuan(activity!!, bundle, ProductDetailsPageMVPActivity().javaClass)
  }

  // Before the first load, a keyword is only stored so that onFragmentFirst's request uses it.
  // After that, each non-null keyword reloads from page 1 and scrolls back to the top. A null
  // value is ignored in both cases.
  override fun onChanged(t: String?) {
    if (isLoding) {
      if (t != null) {
        keyword = t
        requestData()
        mGoods_recycle.scrollToPosition(0)
      }
    }else{
      if (t != null) {
        keyword = t
      }
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_taobao_jd_pdd_goods
  }

  override fun initView() {
    // Requires arguments to be set; a missing "keyword" falls back to an empty search.
    keyword = arguments!!.getString("keyword", "")
    mTJPFragmentPresenter = TJPFragmentPresenter()
    // Pairs with detachView in onDestroy.
    mTJPFragmentPresenter!!.attachView(this)
    mGoods_recycle.layoutManager = LinearLayoutManager(context)
    mGoods_recycle.addItemDecoration(MyDividerItemDecoration(context, LinearLayoutManager.VERTICAL))
    mHomGoodsAdapter = HomGoodsAdapter(R.layout.andapter_hom_goods)
    mHomGoodsAdapter!!.onItemClickListener = this
    mGoods_recycle.adapter = mHomGoodsAdapter
    smart_refresh_layout.setOnRefreshListener(this)
    smart_refresh_layout.setOnLoadMoreListener(this)
    filter_tab_default.setOnClickListener(this)
    filter_tab_afterCounponPrice.setOnClickListener(this)
    filter_tab_sale.setOnClickListener(this)
    filter_tab_selector.setOnClickListener(this)
    switch_button.setOnCheckedChangeListener(this)
    mBottomImgview.setOnClickListener(this)
    // Observed with this fragment as the lifecycle owner, so keywords arrive only while the
    // fragment is active.
    LiveDataBus.get().with("TJPFragment", String::class.java).observe(this, this)

    //recyclerview滚动监听 滚动时暂停图片加载，并控制回到顶部按钮的显示
    mGoods_recycle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      // Records that a drag or fling happened, so resumeRequests runs only after an earlier pause.
      var isScrolling = false

      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          if (isScrolling && activity != null && !activity!!.isDestroyed) {
            Glide.with(activity!!).resumeRequests()
          }
          //判断是当前layoutManager是否为LinearLayoutManager
          // 只有LinearLayoutManager才有findLastVisibleItemPosition()和findFirstVisibleItemPosition()方法
          val layoutManager = recyclerView.layoutManager
          if (layoutManager is LinearLayoutManager) {
            // Positions are 0-based, so the back-to-top button appears once the 12th row (index
            // 11) or a later one is the last visible row.
            if (layoutManager.findLastVisibleItemPosition() > 10) {
              mBottomImgview.visibility = View.VISIBLE
            } else {
              mBottomImgview.visibility = View.GONE
            }
          }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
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

  // Shows the progress dialog that setData or onError hides, then marks the first load as
  // requested.
  override fun onFragmentFirst() {
    super.onFragmentFirst()
    showProgressDialog()
    requestData()
    isLoding = true
  }

  // Highlights the default tab in red, greys the other tabs and resets both sort icons.
  fun setComprehensive() {
    mComprehensive.setTextColor(ContextCompat.getColor(context!!, R.color.redFD4F24))
    mPrice.setTextColor(ContextCompat.getColor(context!!, R.color.black66))
    mPriceIcon.setImageResource(R.mipmap.price_icon)
    mGoodsNumber.setTextColor(ContextCompat.getColor(context!!, R.color.black66))
    mGoodsNumberIcon.setImageResource(R.mipmap.price_icon)
    mContest.setTextColor(ContextCompat.getColor(context!!, R.color.black66))
  }

  // Pull-to-refresh reloads page 1 with the current filters; setData or onError ends the refresh
  // animation.
  override fun onRefresh(refreshLayout: RefreshLayout) {
    requestData()

  }


  override fun onLoadMore(refreshLayout: RefreshLayout) {
    // The page is raised before the request, so after a fresh load of page 1 the next load-more
    // asks for page 2. A failed load-more lowers it again in onError; requestData resets it.
    page++
    mTJPFragmentPresenter?.loadMore(
      page,
      keyword,
      platform,
      coupon,
      sortName,
      sort,
      minprice,
      maxprice
    )
  }

  @RequiresApi(Build.VERSION_CODES.KITKAT)
  override fun onClick(p0: View?) {
    when (p0?.id) {
      // Back-to-top button.
      com.suyun.hsq.R.id.mBottomImgview -> mGoods_recycle.scrollToPosition(0)
      com.suyun.hsq.R.id.filter_tab_default -> {
        // Does nothing if the default order is already active, so repeated clicks send no request.
        // sort keeps the direction it had last.
        if (sortName.isNotEmpty()) {
          sortName = ""
          setComprehensive()
          page = 1
          requestData()
          mGoods_recycle.scrollToPosition(0)
        }
      }
      com.suyun.hsq.R.id.filter_tab_sale -> {
        //销量排序
        mPriceBoolean = false
        sortName = "number"
        // First click sorts ascending and shows the up arrow, the next click sorts descending.
        // Example: two clicks give asc, then desc, and a click on the price tab between them
        // restarts at asc.
        if (mGoodsNumberBoolean) {
          mGoodsNumberBoolean = false
          sort = "desc"
          mGoodsNumberIcon.setImageResource(R.drawable.filter_down)
        } else {
          sort = "asc"
          mGoodsNumberIcon.setImageResource(R.drawable.filter_up)
          mGoodsNumberBoolean = true
        }
        mPrice.setTextColor(ContextCompat.getColor(context!!, R.color.black66))
        mPriceIcon.setImageResource(R.mipmap.price_icon)
        mComprehensive.setTextColor(ContextCompat.getColor(context!!, R.color.black66))
        mGoodsNumber.setTextColor(ContextCompat.getColor(context!!, R.color.redFD4F24))
        mContest.setTextColor(ContextCompat.getColor(context!!, R.color.black66))
        requestData()
        mGoods_recycle.scrollToPosition(0)
      }
      com.suyun.hsq.R.id.filter_tab_afterCounponPrice -> {
        // Clearing the sales flag means the next sales-tab click starts again at ascending.
        mGoodsNumberBoolean = false
        //价格排序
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
        mPrice.setTextColor(ContextCompat.getColor(context!!, R.color.redFD4F24))
        mComprehensive.setTextColor(ContextCompat.getColor(context!!, R.color.black66))
        mGoodsNumber.setTextColor(ContextCompat.getColor(context!!, R.color.black66))
        mGoodsNumberIcon.setImageResource(R.mipmap.price_icon)
        mContest.setTextColor(ContextCompat.getColor(context!!, R.color.black66))
        requestData()
        mGoods_recycle.scrollToPosition(0)
      }
      com.suyun.hsq.R.id.filter_tab_selector -> {

        // The popup is built once; later clicks only show it again.
        if (popupWindow == null) {

          popupWindow = CustomPopupWindow.Builder()
            .setContext(activity)
            .setContentView(R.layout.layout_newsearch_filter)
            .setwidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setheight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setFocusable(true)
            .setOutSideCancel(true)
            .builder()
            .showAtLocation(top_layout, Gravity.BOTTOM, 0, 0)
          val price_min_et = popupWindow?.getItemView(R.id.price_min_et) as EditText
          val price_max_et = popupWindow?.getItemView(R.id.price_max_et) as EditText
          val reset_tv = popupWindow?.getItemView(R.id.reset_tv) as TextView
          val commit_tv = popupWindow?.getItemView(R.id.commit_tv) as TextView
          // The view with id "view" dismisses the popup when tapped.
          val range_view = popupWindow?.getItemView(R.id.view)
          range_view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
              popupWindow?.dismiss()
            }
          })

          // Clears only the text fields; the range already applied stays until commit is pressed.
          reset_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
              price_min_et.setText("")
              price_max_et.setText("")
            }
          })
          commit_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
              // A range is applied when both bounds are filled in, and removed when both are
              // empty. Otherwise nothing is sent and the popup stays open. The bounds are passed
              // on as the raw entered text.
              if (price_min_et.text.isNotEmpty() == price_max_et.text.isNotEmpty()) {
                  // Clears both sort flags and greys every tab, but sortName and sort are not
                  // changed, so the request keeps the current ordering field.
                  mPriceBoolean = false
                  mGoodsNumberBoolean = false
                  maxprice = price_max_et.text.toString()
                  minprice = price_min_et.text.toString()
                  mComprehensive.setTextColor(ContextCompat.getColor(context!!, R.color.black66))
                  mPrice.setTextColor(ContextCompat.getColor(context!!, R.color.black66))
                  mPriceIcon.setImageResource(R.mipmap.price_icon)
                  mGoodsNumber.setTextColor(ContextCompat.getColor(context!!, R.color.black66))
                  mGoodsNumberIcon.setImageResource(R.mipmap.price_icon)
                  requestData()
                  mGoods_recycle.scrollToPosition(0)
                  popupWindow?.dismiss()
              }
            }
          })
          popupWindow?.showAtLocation(top_layout, Gravity.BOTTOM, 0, 0)
        } else {
          popupWindow?.showAtLocation(top_layout, Gravity.BOTTOM, 0, 0)
        }
      }
    }
  }

  fun requestData() {
    // Reads the coupon switch on every call and restarts at page 1, so every filter change
    // replaces the list instead of adding to it.
    coupon = switch_button.isChecked
    page = 1
    mTJPFragmentPresenter?.requestData(
      page,
      keyword,
      platform,
      coupon,
      sortName,
      sort,
      minprice,
      maxprice
    )
  }

  // The switch state is read again inside requestData, so isChecked is not used here.
  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    requestData()
    mGoods_recycle.scrollToPosition(0)
  }

  // Appends a later page. Example: with 20 rows and 10 new ones, start is 20 and 10 rows are
  // inserted at positions 20 to 29. An empty page ends the load-more animation and changes
  // nothing.
  override fun loadMore(mlist: List<Goods>) {
    if (mNoData.visibility == View.VISIBLE) {
      mNoData.visibility = View.INVISIBLE
    }
    smart_refresh_layout.finishLoadMore()
    if (!mlist.isEmpty()) {
      val start: Int = mGoodsList.size
      mGoodsList.addAll(mlist)
      val end: Int = mGoodsList.size
      mHomGoodsAdapter?.notifyItemRangeInserted(start, end - start)

    }
  }

  // Replaces the rows with a fresh first page and ends the dialog and refresh animation. An empty
  // result only shows mNoData and leaves the earlier rows in mGoodsList.
  override fun setData(mlist: List<Goods>) {
    hideProgressDialog()
    smart_refresh_layout.finishRefresh()
    if (!mlist.isEmpty()) {
      if (mGoodsList.size > 0) {
        mGoodsList.clear()
      }
      mGoodsList.addAll(mlist)
      mHomGoodsAdapter?.setNewData(mGoodsList)
      if (mNoData.visibility == View.VISIBLE) {
        mNoData.visibility = View.INVISIBLE
      }
    } else {
      mNoData.visibility = View.VISIBLE
    }
  }

  // Ends both animations and shows the message. A load-more that is still in progress moves the
  // page back by one, so the next load-more asks for the same page again.
  override fun onError(mas: String) {
    hideProgressDialog()
    context?.let { showToast(it, mas) }
    smart_refresh_layout.finishRefresh()
    // The state is read before finishLoadMore is called, while it can still show a load-more in
    // progress.
    if (smart_refresh_layout.state == RefreshState.Loading) page--
    smart_refresh_layout.finishLoadMore()
    // Only the presenter's no-goods message shows the empty view, and only when the adapter holds
    // no rows.
    if (mas == "没有找到商品！") {
      if (mHomGoodsAdapter?.data?.size!! <= 0) {
        mNoData.visibility = View.VISIBLE
      }
    }
  }
}
