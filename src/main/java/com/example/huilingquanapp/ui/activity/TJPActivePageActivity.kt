/*
 * Shows a category screen for one shopping platform, chosen by the platform code in the launching
 * intent's "bundle" extra. init wires the header, search box, tabs and banner, then requests
 * classification data for the platform and the current categoryId. The first successful response
 * builds the ViewPager from the returned category list and links it to the tabs, guarded by
 * pagerInited. Every response refreshes the banner images. Selecting a tab changes categoryId and
 * requests again, which after the first load only refreshes the banner. Searching by keyboard or
 * button opens the search result screen with the typed text and mType.
 */
package com.example.huilingquanapp.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.example.huilingquanapp.R
import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.base.BaseActivity
import com.example.huilingquanapp.mvp.bean.CategoryBean
import com.example.huilingquanapp.mvp.bean.ClassificationBean
import com.example.huilingquanapp.ui.adpter.TJPApater
import com.example.huilingquanapp.utlis.GlideImageLoaderRounde
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.example.huilingquanapp.utlis.applySchedulers
import com.example.huilingquanapp.utlis.showToast
import com.example.huilingquanapp.view.ClearAbleEditText
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.trello.rxlifecycle3.android.ActivityEvent
import com.youth.banner.Banner

class TJPActivePageActivity : BaseActivity(), View.OnClickListener, TextView.OnEditorActionListener,
    OnTabSelectListener {
    /**
     * Set after the first successful response, so later responses from tab changes do not rebuild
     * the adapter.
     */
    private var pagerInited = false//判断是否第一次进来
    /**
     * Starts at 0 for the first request; onTabSelect replaces it with the chosen category's id.
     */
    private var categoryId: Int = 0
    /**
     * Null until the first successful response; onTabSelect dereferences it with !!, so it assumes
     * the tabs were built from it.
     */
    private var mTitles: List<CategoryBean>? = null
    private var platform = ""
    private var mType = 0//搜索0淘宝1京东2拼多多


    override fun onTabReselect(position: Int) {}

    override fun onTabSelect(position: Int) {
        // Tab positions match list indexes because the adapter and tabs were built from this same
        // list, e.g. position 2 reads mTitles[2].id.
        categoryId = mTitles!![position].id
        getDataClass()
    }

    /**
     * Only the search action starts a search and returns false; any other action returns true.
     */
    override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
        when (p1) {
            EditorInfo.IME_ACTION_SEARCH -> { //处理事件
                startActivity()
                return false
            }
        }
        return true
    }


    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.left_arrow_icon -> finish()
            R.id.mReach -> {
                startActivity()
            }
        }
    }

    override fun init() {
        // Without a bundle or a "platform" entry the screen throws here instead of running with no
        // platform.
        platform = this.intent?.getBundleExtra("bundle")?.getString("platform")
            ?: throw NullPointerException()
        val mViewlist = ArrayList<View>()
        mViewlist.add(findViewById<RelativeLayout>(R.id.mTop_bar))
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0, mViewlist)
        findViewById<FrameLayout>(R.id.left_arrow_icon).setOnClickListener(this)//返回
        this.findViewById<ClearAbleEditText>(R.id.mClearAbleEditText)
            .setOnEditorActionListener(this)
        this.findViewById<AppCompatTextView>(R.id.mReach).setOnClickListener(this)
        this.findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout).setOnTabSelectListener(this)
        // Hidden again in both the success and the error callback of getDataClass.
        showProgressDialog()
        val banner = findViewById<Banner>(R.id.banner_view) //轮播图
        // Slides change every 5000 ms once images arrive; images are only supplied later by
        // getDataClass.
        banner?.setImageLoader(GlideImageLoaderRounde.getInstance())?.setDelayTime(5000)
            ?.isAutoPlay(true)
            ?.setBannerStyle(1)
        getDataClass()//请求网络
        // Any other code leaves the title unchanged and mType at 0.
        when (platform) {
            "pdd" -> {
                findViewById<TextView>(R.id.mTitle).text = "拼多多"
                mType = 2
            }
            "tb" -> {
                findViewById<TextView>(R.id.mTitle).text = "淘宝"
                mType = 0
            }
            "jd" -> {
                findViewById<TextView>(R.id.mTitle).text = "京东"
                mType = 1
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_tjp_activepage
    }

    override fun onDestroy() {
        super.onDestroy()
        fixLeak()
    }

    /**
     * Builds the classification request from platform and categoryId, applies the shared
     * schedulers and ties the subscription to the DESTROY event, so callbacks stop once the
     * activity is destroyed.
     */
    fun getDataClass() {
        val classification = RetrofitClient.getInstance(ApiService.BASE_URL)
            .create(ApiService::class.java)!!
            .getClassification(platform, categoryId)
        applySchedulers(classification)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))//将网络请求的声明周期和activity的相绑定，防止内存泄漏
            .subscribe(object : NetObserver<ClassificationBean>() {
                override fun onHandleSuccess(t: ClassificationBean, msg: String) {
                    hideProgressDialog()
                    if (!pagerInited) {//初始化viewpager及其fragment只执行一次
                        mTitles = t.category?.list
                        val mTJPApater = TJPApater(supportFragmentManager, mTitles!!, platform)
                        findViewById<ViewPager>(R.id.mViewPager).adapter = mTJPApater//viewpager
                        findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout).setViewPager(findViewById(R.id.mViewPager)) //tablayout
                        // Keeps every category page alive, e.g. 8 categories give a limit of 8.
                        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit =
                            mTitles!!.size
                        pagerInited = true
                    }
                    val list = t.side?.list
                    // A missing or empty side list leaves the banner showing its previous images.
                    if (!list.isNullOrEmpty()) {
                        val mImgList = ArrayList<String?>()
                        list.forEach {
                            mImgList.add(it.img)
                        }
                        findViewById<Banner>(R.id.banner_view)?.setImages(mImgList)//轮播图的更新设置
                            ?.start()
                    }
                }

                override fun onHandleError(msg: String) {
                    hideProgressDialog()
                    showToast(this@TJPActivePageActivity, msg)
                }
            })
    }

    fun startActivity() {
        val mEditextString =
            findViewById<ClearAbleEditText>(R.id.mClearAbleEditText).text.toString()

        // Empty text starts nothing; whitespace-only text is still passed on.
        if (mEditextString.isNotEmpty()) {
            val mBundle = Bundle()
            mBundle.putString("goodsName", mEditextString)
            // The search screen gets the text under "goodsName" and the platform index under
            // "mType".
            mBundle.putInt("mType", mType)
            activityTiaozhuan(this, mBundle, SearchResultMVPActivity().javaClass)
        }
    }
}
