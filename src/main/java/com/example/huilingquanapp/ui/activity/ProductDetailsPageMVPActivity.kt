/*
 * Shows one product's details for the skuid and platform passed in the launching bundle, and
 * starts buying, sharing and image viewing from that page. init wires the views and asks the
 * presenter for data. The presenter answers through setData or onError, which fill the banner,
 * prices, coupon block, detail images and recommendations; pull-to-refresh repeats the same
 * request. A buy click from a logged-in user asks the presenter for purchase data, and
 * setDataGoodsBuy hands it to one of three launch paths chosen by the platform code. Each instance
 * adds itself to ActivityUtil's manager in init and removes itself in onDestroy.
 */
package com.example.huilingquanapp.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.common.utils.AlibcLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.huilingquanapp.MainMVPActivity
import com.example.huilingquanapp.MyApplication
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.mvp.bean.Goods
import com.example.huilingquanapp.mvp.bean.GoodsBuyBean
import com.example.huilingquanapp.mvp.bean.ProductDetailsBean
import com.example.huilingquanapp.mvp.contract.ProductDetailsPageActivityContract
import com.example.huilingquanapp.mvp.presenter.ProductDetailsPageActivityPresenter
import com.example.huilingquanapp.ui.adpter.HomGoodsAdapter
import com.example.huilingquanapp.ui.adpter.ProductDetailsImgAdapter
import com.example.huilingquanapp.utils.UiUtils
import com.example.huilingquanapp.utlis.ActivityUtil
import com.example.huilingquanapp.utlis.AppUtils
import com.example.huilingquanapp.utlis.GlideImageLoader
import com.example.huilingquanapp.utlis.SPUtils
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.example.huilingquanapp.utlis.showToast
import com.example.huilingquanapp.view.MyDividerItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import java.io.UnsupportedEncodingException

/**
 * 商品详情页
 */
class ProductDetailsPageMVPActivity :
    BaseMVPActivity<ProductDetailsPageActivityContract.View,
            ProductDetailsPageActivityContract.Presenter>(),
    View.OnClickListener,
    ProductDetailsPageActivityContract.View,
    OnRefreshListener,
    NestedScrollView.OnScrollChangeListener,
    OnBannerListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Set once in init from the launching bundle and reused for refresh, buy and share requests;
     * it stays empty when the key is missing.
     */
    private var mSkuid = ""
    private var mPlatform = ""
    /**
     * Backing list for the banner, also passed to the picture viewer when a slide is clicked;
     * setData clears and refills it on every successful response.
     */
    private var mImgInfoList: ArrayList<String>? = null
    private var mHomGoodsAdapter: HomGoodsAdapter? = null
    private var mProductDetailsImgAdapter: ProductDetailsImgAdapter? = null
    /**
     * Top of the mDesc view in pixels, read after layout in setData; it is 0 until then, so
     * onScrollChange treats every scroll position as the details section until it is measured.
     */
    private var mHeight = 0

    /**
     * 返回布局
     */
    override fun getLayout(): Int {
        return R.layout.activity_product_details_page
    }

    /**
     * 初始化
     */
    override fun init() {
        /**
         * 将activity 添加到栈
         */
        ActivityUtil.getAppManager().addActivity(this)
        // Created before any request so that setData and OnBannerClick always have a list to work
        // on.
        mImgInfoList = ArrayList()
        val bundle =
            intent.getBundleExtra("bundle")
        // getBundleExtra is read with no null check, so whoever launches this page must supply a
        // "bundle" extra; onItemClick builds one with these same "skuid" and "platform" keys.
        mSkuid = bundle.getString("skuid", "")
        mPlatform = bundle.getString("platform", "")

        /**
         * 重新设置状态栏
         */
        val targetViews = ArrayList<View>()
        targetViews.add(findViewById(R.id.headview))
        targetViews.add(findViewById(R.id.smart_refresh_layout))
        StatusBarUtils.setTranslucentForImageViewInFragment(
            this,
            55,
            targetViews
        )
        val context: Context = this
        /**
         * 商品详情图片适配器
         */
        findViewById<RecyclerView>(R.id.mGoodsImgList).layoutManager =
            LinearLayoutManager(context)
        mProductDetailsImgAdapter = ProductDetailsImgAdapter(
            R.layout.apapter_details_item
        )
        findViewById<RecyclerView>(R.id.mGoodsImgList).adapter =
            mProductDetailsImgAdapter

        /**
         * 猜你喜欢商品适配器
         */
        findViewById<RecyclerView>(R.id.mLikeGoods).layoutManager =
            LinearLayoutManager(context)
        // The image adapter and the recommendation adapter share this activity as item listener;
        // onItemClick tells them apart by adapter type.
        mProductDetailsImgAdapter?.onItemClickListener = this

        findViewById<RecyclerView>(R.id.mLikeGoods).addItemDecoration(
            MyDividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL
            )
        )
        mHomGoodsAdapter = HomGoodsAdapter(
            R.layout.andapter_hom_goods
        )
        findViewById<RecyclerView>(R.id.mLikeGoods).adapter = mHomGoodsAdapter
        mHomGoodsAdapter?.onItemClickListener = this
        /**
         * 设置轮播加载器和指定时候刷新
         */
        findViewById<Banner>(R.id.mBanner)
            ?.setImageLoader(
                GlideImageLoader.getInstance()
            )
            ?.setDelayTime(5000)
            ?.isAutoPlay(true)
            ?.setBannerStyle(1)
        // Slide clicks reach OnBannerClick with the slide's position; slides advance every 5000 ms
        // and play automatically.
        findViewById<Banner>(R.id.mBanner).setOnBannerListener(this)

        /**
         * 设置点击事件
         */
        findViewById<LinearLayout>(R.id.buy_goods_share).setOnClickListener(
            this
        )
        findViewById<FrameLayout>(R.id.left_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.homepage).setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener(
            this
        )
        findViewById<NestedScrollView>(R.id.mNestedScrollView).setOnScrollChangeListener(
            this
        )
        findViewById<RelativeLayout>(R.id.mGoodRelativeLayout).setOnClickListener(
            this
        )
        findViewById<RelativeLayout>(R.id.mDesRelativeLayout).setOnClickListener(
            this
        )
        findViewById<LinearLayout>(R.id.goodsBuy_LinearLayout).setOnClickListener(
            this
        )
        findViewById<RelativeLayout>(R.id.volume_layout).setOnClickListener(
            this
        )
        /**
         * 请求数据
         */
        if (mPresenter != null) {
            // The answer arrives in setData or onError, and both hide the progress dialog shown
            // next.
            mPresenter?.requestData(mSkuid, mPlatform)
        }
        showProgressDialog()
    }

    /**
     * 绑定presenter
     *
     * @return return presenter
     */
    override fun initPresenter(): ProductDetailsPageActivityContract.Presenter {
        return ProductDetailsPageActivityPresenter(this)
    }

    /**
     * view的回调
     *
     * @param t requestData successful
     */
    override fun setData(t: ProductDetailsBean) {
        // finishRefresh runs on success here and on failure in onError, so a pull-to-refresh
        // spinner stops either way.
        hideProgressDialog()
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
        // The content and bottom bar are only unhidden, never hidden again, so the first
        // successful load reveals them and later loads keep them visible.
        if (findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).getVisibility() == View.INVISIBLE) {
            findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setVisibility(
                View.VISIBLE
            )
        }
        if (findViewById<LinearLayout>(R.id.bottom_layout).getVisibility() == View.INVISIBLE) {
            findViewById<LinearLayout>(R.id.bottom_layout).setVisibility(View.VISIBLE)
        }
        if (null != mImgInfoList) {
            mImgInfoList?.clear()
        }
        // Clearing first makes a refresh replace the banner images instead of appending to the old
        // ones.
        mImgInfoList?.addAll(t.imageInfo)
        findViewById<Banner>(R.id.mBanner).setImages(mImgInfoList).start()
        // trimIndent drops the blank first and last lines and the shared indent, leaving "¥ %s";
        // an afterCouponPrice of 19.9 becomes "¥ 19.9" before UiUtils.changTVsize styles it.
        val couponPrice =
            """
                ¥ %s
                """.trimIndent().format(t.afterCouponPrice)
        findViewById<AppCompatTextView>(R.id.mCouponPrice).text = UiUtils.changTVsize(couponPrice)
        val mMarketPriceTextView = findViewById<AppCompatTextView>(R.id.mMarket_price)
        // Strike-through is added to the paint flags this view already has.
        mMarketPriceTextView.paint.flags = mMarketPriceTextView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        mMarketPriceTextView.text =
            """
                原价%s
                """.trimIndent().format(t.price)
        findViewById<AppCompatTextView>(R.id.praise).text =
            """
                好评数%s
                """.trimIndent().format(t.comments)
        // Each branch sets the same icon on type_img and keeps its resource ID for the title HTML;
        // any other platform value leaves type_img as it was.
        var mPlatformLogo = 0
        when (t.platform) {
            "pdd" -> {
                mPlatformLogo = R.mipmap.circle_pdd_icon
                findViewById<AppCompatImageView>(R.id.type_img).setImageResource(R.mipmap.circle_pdd_icon)
            }
            "tb" -> {
                mPlatformLogo = R.mipmap.circle_tb_icon
                findViewById<AppCompatImageView>(R.id.type_img).setImageResource(R.mipmap.circle_tb_icon)
            }
            "jd" -> {
                mPlatformLogo = R.mipmap.circle_jd_icon
                findViewById<AppCompatImageView>(R.id.type_img).setImageResource(R.mipmap.circle_jd_icon)
            }
        }
        // The drawable resource ID is written into the img src as decimal text, and the
        // ImageGetter below parses it back with parseInt, so src must stay a plain integer. If
        // t.platform matches none of the three branches, the ID stays 0 and no icon is embedded.
        val html = (if (mPlatformLogo == 0) "" else "<img src='$mPlatformLogo'> ") + "<span> ${t.skuName}</span>"
        // Html.fromHtml calls the ImageGetter once per img tag with its src text. A drawable from
        // getDrawable starts with empty bounds, so it is given 40 by 40 before return to take up
        // space in the text.
        findViewById<AppCompatTextView>(R.id.mGoodsName).text = Html.fromHtml(
            html,
            Html.ImageGetter { s ->
                val id = Integer.parseInt(s)
                val d = ContextCompat.getDrawable(
                    this,
                    id
                )
                d?.setBounds(0, 0, 40, 40)
                d
            },
            null
        )
        // An isCoupon of 0 hides the coupon row and makes the market price invisible (it keeps its
        // space); any other value shows the coupon amount and the savings text on the buy button.
        if (t.isCoupon == 0) {
            findViewById<AppCompatTextView>(R.id.mCoupon).text = "抢购"
            findViewById<RelativeLayout>(R.id.volume_layout).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.goodsBuy).text = "购买"
            findViewById<AppCompatTextView>(R.id.mMarket_price).visibility = View.INVISIBLE
        } else {
            findViewById<AppCompatTextView>(R.id.mCoupon).text = "券后"
            findViewById<AppCompatTextView>(R.id.mMarket_price).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.volume_layout).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.volume_price).text =
                UiUtils.changTVsize("¥ %s".format(t.couponDiscount))
            // Both timestamps must be present and not the text "false" for the validity line to
            // show; otherwise that line is hidden, and no later branch makes it visible again.
            if (t.couponUseStartTime != null && t.couponUseEndTime != null && t.couponUseStartTime != "false" && t.couponUseEndTime != "false") {
                findViewById<AppCompatTextView>(R.id.time_effective).text =
                    "优惠券使用时间%s—%s".format(
                        UiUtils.stampToDate(t.couponUseStartTime),
                        UiUtils.stampToDate(t.couponUseEndTime)
                    )
            } else {
                findViewById<AppCompatTextView>(R.id.time_effective).visibility = View.GONE
            }
            findViewById<AppCompatTextView>(R.id.goodsBuy).text = "购买立省¥%s".format(t.couponDiscount)
        }
        findViewById<AppCompatTextView>(R.id.shop_name).text = t.shopName
        // Detail images and text replace the old ones only when the new data is non-empty; an
        // empty response keeps what an earlier load showed.
        if (null != t.productDetailsImageList && t.productDetailsImageList.isNotEmpty()) {
            mProductDetailsImgAdapter?.setNewData(
                t.productDetailsImageList
            )
        }
        if (null != t.productDetails && t.productDetails.length > 0) {
            findViewById<AppCompatTextView>(R.id.mDetailsText).text = t.productDetails
        }
        // recommendation_img is only ever made visible here, and the list is only replaced when
        // the response has at least one recommended item.
        if (t.goodsLike.isNotEmpty()) {
            findViewById<AppCompatImageView>(R.id.recommendation_img).visibility = View.VISIBLE
            mHomGoodsAdapter?.setNewData(t.goodsLike)
        }
        // A view's top is only known after layout, so a one-shot global layout listener reads it
        // and then unregisters itself; below API 16 nothing is read and mHeight keeps its old
        // value.
        findViewById<AppCompatTextView>(R.id.mDesc).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("ObsoleteSdkInt")
            override fun onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    findViewById<AppCompatTextView>(R.id.mDesc).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    mHeight = findViewById<AppCompatTextView>(R.id.mDesc).top
                }
            }
        })
    }

    /**
     * 商品购买
     */
    override fun setDataGoodsBuy(t: GoodsBuyBean) {
        // Routes on the platform from the launching intent, not on the bean; a code other than
        // "jd", "tb" or "pdd" makes a buy click do nothing.
        when (mPlatform) {
            "jd" -> {
                JDgoodsBuy(t)
            }
            "tb" -> {
                getTaoBaoUrl(t.appPath)
            }
            "pdd" -> {
                getPddUrl(t)
            }
        }
    }

    /**
     * 请求失败时的回调
     */
    override fun onError(msg: String) {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
        hideProgressDialog()
        showToast(this, msg)
        // Only this exact message shows the no-goods overlay; every other error only shows a
        // toast.
        if (msg == "商品已下线！") {
            findViewById<View>(R.id.mNogoods).visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        val bundle: Bundle
        when (v?.id) {
            R.id.left_back -> finish()
            R.id.homepage -> {
                val intent = Intent(
                    this,
                    MainMVPActivity::class.java
                )
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // MainMVPActivity receives "go" set to 0; this page is not finished, it only
                // starts the main activity.
                intent.putExtra("go", 0)
                startActivity(intent)
            }
            R.id.buy_goods_share -> {
                // Sharing requires login; without it LoginMVPActivity opens with "go" set to 2,
                // and a logged-in user goes to ShareGoodsMVPActivity with the skuid and platform
                // under different keys than init reads.
                if (SPUtils.isLogin(this)) {
                    bundle = Bundle()
                    bundle.putString("mSkuid", mSkuid)
                    bundle.putString("mPlatform", mPlatform)
                    activityTiaozhuan(
                        this,
                        bundle,
                        ShareGoodsMVPActivity().javaClass
                    )
                } else {
                    bundle = Bundle()
                    bundle.putInt("go", 2)
                    activityTiaozhuan(
                        this,
                        bundle,
                        LoginMVPActivity().javaClass
                    )
                }
            }
            R.id.mGoodRelativeLayout -> {
                // The two tabs jump to the top or to the measured description top, and
                // onScrollChange then updates which tab is highlighted.
                findViewById<NestedScrollView>(R.id.mNestedScrollView).scrollTo(0, 0)
            }
            R.id.mDesRelativeLayout -> {
                findViewById<NestedScrollView>(R.id.mNestedScrollView).scrollTo(0, mHeight)
            }
            // The coupon row and the buy bar trigger the same purchase request; its answer comes
            // back through setDataGoodsBuy.
            R.id.volume_layout, R.id.goodsBuy_LinearLayout -> {
                if (SPUtils.isLogin(this)) {
                    mPresenter?.requestDataGoodsBuy(mSkuid, mPlatform)
                } else {
                    bundle = Bundle()
                    bundle.putInt("go", 2)
                    activityTiaozhuan(
                        this,
                        bundle,
                        LoginMVPActivity().javaClass
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * 轮播点击事件
     */
    override fun OnBannerClick(position: Int) {
        val bundle =
            Bundle()
        bundle.putInt("Position", position)
        // Hands over the same list object that feeds the banner, together with the clicked slide
        // index, and passes the banner view to activityTiaozhuan.
        bundle.putStringArrayList("StringList", mImgInfoList)
        activityTiaozhuan(
            this,
            bundle,
            BigPictureViewerActivity().javaClass, findViewById<Banner>(R.id.mBanner)
        )
    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (mPresenter != null) {
            // Repeats the request made in init but shows no progress dialog, since the refresh
            // layout's own spinner covers the wait.
            mPresenter?.requestData(mSkuid, mPlatform)
        }
    }

    /**
     * 滑动监听事件，改变Title的颜色
     */
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Example: with mHeight 1200, a scrollY of 1250 turns the details tab red and shows its
        // underline while the goods tab turns grey; a scrollY of 800 does the reverse.
        if (scrollY >= mHeight) {
            findViewById<AppCompatTextView>(R.id.goods).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black66
                )
            )
            findViewById<View>(R.id.view_goods).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.black66
                )
            )
            findViewById<View>(R.id.view_goods).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.goods_deatils).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.redFD4F24
                )
            )
            findViewById<View>(R.id.view_deatils).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.redFD4F24
                )
            )
            findViewById<View>(R.id.view_deatils).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatTextView>(R.id.goods_deatils).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black66
                )
            )
            findViewById<View>(R.id.view_deatils).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.black66
                )
            )
            findViewById<View>(R.id.view_deatils).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.goods).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.redFD4F24
                )
            )
            findViewById<View>(R.id.view_goods).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.redFD4F24
                )
            )
            findViewById<View>(R.id.view_goods).visibility = View.VISIBLE
        }
    }

    /**
     * 商品图片及猜你喜欢商品点击事件
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        /**
         * 商品图片查看
         */
        if (adapter is ProductDetailsImgAdapter) {
            // The image adapter's data is cast to ArrayList<String> and sent to the picture viewer
            // with the clicked position, and the clicked view is passed to activityTiaozhuan.
            val imginfoList = adapter.data as ArrayList<String>

            val bundle =
                Bundle()
            bundle.putInt("Position", position)
            bundle.putStringArrayList("StringList", imginfoList)
            activityTiaozhuan(
                this,
                bundle,
                BigPictureViewerActivity().javaClass, view!!
            )
        } else {
            /**
             * 商品详情
             */
            if (ActivityUtil.getAppManager().activityList.size > 2) {
                /**
                 * 删除上一个商品详情页面
                 */
                ActivityUtil.getAppManager().removeOldActivity()
            }
            // After the manager's size check, a recommended item opens another instance of this
            // page, passing its skuId and platform under the keys init reads.
            val datas = adapter!!.data[position] as Goods
            val bundle =
                Bundle()
            bundle.putString("skuid", datas.skuId)
            bundle.putString("platform", datas.platform)
            activityTiaozhuan(
                this,
                bundle,
                ProductDetailsPageMVPActivity().javaClass
            )
        }
    }

    /**
     * 淘宝商品购买
     *
     * @param url
     */
    fun getTaoBaoUrl(url: String) {
        // A null or empty url stops here with a toast, before the trade SDK is called.
        if (TextUtils.isEmpty(url)) {
            showToast(
                this,
                "抱歉，数据异常！"
            )
            return
        }
        val alibcShowParams = AlibcShowParams()
        alibcShowParams.openType = OpenType.Native
        alibcShowParams.clientType = "taobao"
        alibcShowParams.backUrl = "alisdk://"
        alibcShowParams.nativeOpenFailedMode =
            AlibcFailModeType.AlibcNativeFailModeJumpH5

        AlibcTrade.openByUrl(
            this,
            "惠省券",
            url,
            null,
            WebViewClient(),
            WebChromeClient(),
            alibcShowParams,
            null,
            null,
            object : AlibcTradeCallback {
                // Success is only logged; the page does not change state after a trade.
                override fun onTradeSuccess(result: AlibcTradeResult) {
                    AlibcLogger.i(
                        "MainActivity",
                        "request success"
                    )
                }

                override fun onFailure(code: Int, msg: String) {
                    AlibcLogger.e(
                        "MainActivity",
                        "code=$code, msg=$msg"
                    )
                    // Only failure code -1 shows the SDK's message to the user; any other code is
                    // only logged.
                    if (code == -1) {
                        showToast(this@ProductDetailsPageMVPActivity, msg)
                    }
                }
            })
    }

    /**
     * 拼多多商品购买
     */
    fun getPddUrl(goodsBuyPddBen: GoodsBuyBean) {
        // An empty appPath ends the purchase with a toast before any installed-app check runs.
        if (TextUtils.isEmpty(goodsBuyPddBen.appPath)) {
            showToast(
                this,
                "抱歉，数据异常！"
            )
            return
        }
        // Launch preference, in order: the com.xunmeng.pinduoduo app through a deep link, then a
        // mini program through the com.tencent.mm app, then the url in any viewer that handles
        // ACTION_VIEW.
        val isPDDInstall = AppUtils.isWeixinAvilible(
            this,
            "com.xunmeng.pinduoduo"
        )
        if (isPDDInstall) {
            // Swaps the web host prefix for the app's own scheme and keeps the path and query; an
            // appPath with a different prefix passes through unchanged.
            val temp =
                goodsBuyPddBen.appPath.replace("https://mobile.yangkeduo.com", "pinduoduo://com.xunmeng.pinduoduo")
            val intent = Intent("android.intent.action.VIEW", Uri.parse(temp))
            startActivity(intent)
            return
        }
        val isWXInstall = AppUtils.isWeixinAvilible(
            this,
            "com.tencent.mm"
        )
        if (isWXInstall) {
            val patch: String
            val userName: String
            // Without a complete miniprogram the url opens instead, or a toast says the data is bad.
            if (goodsBuyPddBen.miniprogram != null && goodsBuyPddBen.miniprogram.path != null && !TextUtils.isEmpty(goodsBuyPddBen.miniprogram.path) && goodsBuyPddBen.miniprogram.userName != null && !TextUtils.isEmpty(
                        goodsBuyPddBen.miniprogram.userName
                    )
                ) {
                    patch = goodsBuyPddBen.miniprogram.path
                    // userName keeps the text before the first "@", so "abc@app" becomes "abc";
                    // the code expects an "@" to be present.
                    val indexof = goodsBuyPddBen.miniprogram.userName.indexOf("@", 0)
                    userName =
                        goodsBuyPddBen.miniprogram.userName.substring(0, indexof)
                    MyApplication.instance().launchMiniApp(
                        userName,
                        patch
                    )
                }else if(!TextUtils.isEmpty(goodsBuyPddBen.url)){
                    val uri = Uri.parse(goodsBuyPddBen.url)
                    val intent =
                        Intent("android.intent.action.VIEW", uri)
                    startActivity(intent)
                }else{

                    showToast(
                        this,
                        "抱歉，数据异常！"
                    )
                }
        } else {
            // With neither app installed, the url opens through ACTION_VIEW, and an empty url
            // shows the same data-error toast.
            if (TextUtils.isEmpty(goodsBuyPddBen.url)) {
                showToast(
                    this,
                    "抱歉，数据异常！")
                return
            }
            val uri = Uri.parse(goodsBuyPddBen.url)
            val intent =
                Intent("android.intent.action.VIEW", uri)
            startActivity(intent)
        }
    }

    /**
     * 京东商品购买
     */
    private fun JDgoodsBuy(t: GoodsBuyBean) {
        // Unlike getPddUrl, the mini program's userName is passed whole without cutting at "@",
        // and no fields are checked before use.
        val miniprogram = t.miniprogram
        // Any exception while launching the mini program, such as a missing one, is printed and
        // shown to the user as a data error.
        try {
            val application = MyApplication.instance()
            val PAGE = miniprogram.path
            try {
                application.launchMiniApp(
                    miniprogram.userName,
                    PAGE
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(this, "抱歉，数据异常！")
        }
    }

    /**
     * The trade SDK is released when the last open details page is destroyed, and the activity is
     * removed from the managed list so the depth check in onItemClick stays accurate.
     */
    override fun onDestroy() {
        // The trade SDK check runs before removeActivity, so this page is still in the managed
        // list; the SDK is destroyed when every activity left in the list is this one. fixLeak
        // runs next, removeActivity then drops this page from the list, and a garbage collection
        // is requested last.
        super.onDestroy()
        /**
         * 最后一个商品详情页销毁时释放SDK
         */
        if (ActivityUtil.getAppManager().activityList.all { it === this }) AlibcTradeSDK.destory()
        /**
         * 释放错误引用
         */
        fixLeak()
        /**
         * 将当前Activity 从栈内删除
         */
        ActivityUtil.getAppManager().removeActivity(this)
        /**
         * 释放垃圾对象
         */
        Runtime.getRuntime().gc()

    }
}
