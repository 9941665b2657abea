/*
 * Drives a product search screen with Taobao, JD and Pinduoduo tabs. init asks the presenter for
 * data, and setData fills one promotion list per platform, shows the first list in the banner and
 * builds the hot-keyword and history chips. mType holds the selected tab index and is shared by
 * banner clicks and searches, which pass it to the result screen as "mType". A search from the
 * keyboard or a chip tap saves the term through AppUtils, rebuilds the history chips and opens
 * SearchResultMVPActivity with the term as "goodsName".
 */
package com.example.huilingquanapp.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.mvp.bean.SearchBean
import com.example.huilingquanapp.mvp.bean.TabEntity
import com.example.huilingquanapp.mvp.contract.SearchActivityContract
import com.example.huilingquanapp.mvp.presenter.SearchActivityPresenter
import com.example.huilingquanapp.utils.UiUtils
import com.example.huilingquanapp.utlis.AppUtils
import com.example.huilingquanapp.utlis.GlideImageLoader
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.activity_serach.*

@Suppress("IMPLICIT_BOXING_IN_IDENTITY_EQUALS")
class SearchMVPActivity : BaseMVPActivity<SearchActivityContract.View, SearchActivityContract.Presenter>(), View.OnClickListener, SearchActivityContract.View, TextView.OnEditorActionListener, OnBannerListener, OnTabSelectListener {

    private var mTabEntities: ArrayList<CustomTabEntity> = ArrayList()
    // Tab index 0, 1 or 2, matching the order of the tabs added in init and the three lists below.
    private var mType = 0
// The three lists are filled only in setData, with addAll, so a second setData call would append
// duplicates.
private val mTbList=ArrayList<SearchBean.TJPlist>()
private val mJdList=ArrayList<SearchBean.TJPlist>()
private val mPddList=ArrayList<SearchBean.TJPlist>()
    override fun onTabSelect(position: Int) {
        // Positions other than 0 to 2 leave mType and the banner unchanged.
        when(position){
            0->{
                mType=0
                setBannerImages(mTbList)
            }
            1->{
                mType=1
                setBannerImages(mJdList)
            }
            2->{
                mType=2
                setBannerImages(mPddList)
            }

        }
    }

    // Reselecting the current tab does nothing.
    override fun onTabReselect(position: Int) {

    }



    // The position indexes the list for the current mType. That list is the one
    // setBannerImages last built the banner images from.
    override fun OnBannerClick(position: Int) {
        var mBundle =Bundle()
        when(mType){
            0->{
                mBundle.putString("url",mTbList[position].url)
                // Each branch opens WebViewMVPActivity with the item's url under "url"; any mType
                // other than 0 to 2 opens nothing.
                activityTiaozhuan(this, mBundle, WebViewMVPActivity()::class.java)
            }
            1->{
                mBundle.putString("url",mJdList[position].url)
                activityTiaozhuan(this, mBundle, WebViewMVPActivity()::class.java)
            }
            2->{
                mBundle.putString("url",mPddList[position].url)
                activityTiaozhuan(this, mBundle, WebViewMVPActivity()::class.java)
            }
        }
    }

    // Returns false for IME_ACTION_SEARCH and true for any other action id; under
    // TextView.OnEditorActionListener, true reports the event as consumed. An empty query still
    // returns false but opens nothing.
    override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?)=if(p1==  EditorInfo.IME_ACTION_SEARCH){
        if (mClearAbleEditText.text.toString().isNotEmpty()){
            var mBundle=Bundle()
            mBundle.putString("goodsName",mClearAbleEditText.text.toString())
            mBundle.putInt("mType",mType)
            activityTiaozhuan(this,mBundle,SearchResultMVPActivity()::class.java)
            // The history layout is emptied before re-adding so terms are not doubled. The term is
            // saved first so the reload includes it, and the section shows from now on.
            historical_records.visibility = View.VISIBLE
            mHistory_randomLayout.removeAllViews()
            AppUtils.saveSearchHistory(mClearAbleEditText.text.toString())
            var mSearchHistory=AppUtils.getSearchHistory()
            setHotKeywords(mSearchHistory,false)
        }
       false

    }else
        true


    override fun setData(t: SearchBean) {
        // Data arrives only once, from the request made in init.
        mTbList.addAll(t.tblist)
        mJdList.addAll( t.jdlist)
        mPddList.addAll(t.pddlist)
        // The banner first shows the Taobao list, whatever tab is selected.
        setBannerImages(mTbList)
        // Hot keywords are the keyword strings of hot_keyword.list, in order, placed in the hot
        // layout.
        setHotKeywords(t.hot_keyword.list.map { list -> list.keyword },true)
        var mList=AppUtils.getSearchHistory()
        // Stored history shows only when it has at least one term; otherwise the section keeps its
        // layout visibility.
        if (mList!=null&& mList.size>0){
            historical_records.visibility=View.VISIBLE
            var mSearchHistory=AppUtils.getSearchHistory()
            setHotKeywords(mSearchHistory,false)
        }
    }
    // Image URLs are mapped in list order, so banner position n is list item n, which
    // OnBannerClick relies on; a null list yields an empty banner.
    fun setBannerImages(mList:List<SearchBean.TJPlist>?){
        var imageUrl= listOf<String>().toMutableList()
        mList?.mapTo(imageUrl){ list-> list.img }
        mBanner.setImages(imageUrl).start()
    }

    // Errors from the presenter are ignored, so the screen stays empty with no message.
    override fun onError(msg: String) {
    }

    override fun initPresenter() = SearchActivityPresenter(this)

    override fun onClick(v: View?) {
        // Keyword views created in setHotKeywords carry their text as a tag
        if (v?.getTag(R.color.black33)!=null){
            // A chip with empty text opens nothing; otherwise this repeats the keyboard search
            // path, using the chip's text as the term.
            var mView=v as TextView
            if (mView.text.isNotEmpty()){
                var mBundle=Bundle()
                mBundle.putString("goodsName",mView.text.toString())
                mBundle.putInt("mType",mType)
                activityTiaozhuan(this,mBundle,SearchResultMVPActivity()::class.java)
                historical_records.visibility =View.VISIBLE
                mHistory_randomLayout.removeAllViews()
                AppUtils.saveSearchHistory(mView.text.toString())
                var mSearchHistory=AppUtils.getSearchHistory()
                setHotKeywords(mSearchHistory,false)
            }
        }else
        when(v?.id){
            com.suyun.hsq.R.id.mCancel->{
                finish()
            }
            // Clearing hides the history section, removes its chips and empties the stored list
            // through AppUtils.clearList.
            com.suyun.hsq.R.id.clear_history_btn->{
                historical_records.visibility = View.GONE
                mHistory_randomLayout.removeAllViews()
                AppUtils.clearList()
            }

        }
    }

    override fun init() {
        mPresenter?.requestData()
        var mViewlist=ArrayList<View>()
        mViewlist.add(mTop)
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 55, mViewlist)
        // Tab order here defines mType: Taobao 0, JD 1, Pinduoduo 2.
        mTabEntities.add(TabEntity("淘宝", R.drawable.logogo, R.drawable.logogo))
        mTabEntities.add(TabEntity("京东", R.drawable.logogo, R.drawable.logogo))
        mTabEntities.add(TabEntity("拼多多", R.drawable.logogo, R.drawable.logogo))
        mCommonTabLayout.setTabData(mTabEntities)
        mCommonTabLayout.setOnTabSelectListener(this)
        // The banner auto-advances every 5000 ms.
        mBanner.setImageLoader(GlideImageLoader.getInstance())
                .setDelayTime(5000).setBannerStyle(1)
        mHot_randomLayout.setRow(2)
        mHistory_randomLayout.setRow(3)
        mCancel.setOnClickListener(this)
        mBanner.setOnBannerListener(this)
        mClearAbleEditText.setOnEditorActionListener(this)
        clear_history_btn.setOnClickListener(this)
    }

    override fun getLayout() = R.layout.activity_serach
    // Appends one clickable chip per string, with 16 dp horizontal and 8 dp vertical padding, to
    // the hot or history layout. It never clears first, so callers empty the history layout before
    // rebuilding; an empty list adds nothing.
    fun setHotKeywords(hotKeywords: List<String>,isHot:Boolean) {
        for (i in hotKeywords.indices) {
          val tag = hotKeywords[i]
           val tv =  TextView(applicationContext)
            val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tv.layoutParams = layoutParams
            val padding: Int = UiUtils.dip2px(applicationContext, 16f)
            val paddingV: Int = UiUtils.dip2px(applicationContext, 8f)
            tv.setPadding(padding, paddingV, padding, paddingV)
            tv.setBackgroundResource(R.drawable.shap_corner)
            tv.setTextColor(ContextCompat.getColor(this,R.color.black33))
            tv.setText(tag)
            tv.setClickable(true)
            // The tag key R.color.black33 is what onClick checks to tell chips apart from the
            // cancel and clear buttons.
            tv.setTag(R.color.black33,tag)
            tv.setOnClickListener(this)
            if (isHot){
                mHot_randomLayout.addView(tv)
            }else{
                mHistory_randomLayout.addView(tv)
            }

        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Both keyword layouts are emptied before fixLeak runs.
        mHot_randomLayout?.removeAllViews()
        mHistory_randomLayout?.removeAllViews()
        fixLeak()
    }
}
