/*
 * Shows search results for one goods name on three tabbed pages in a ViewPager, and lets the user
 * search again from the edit box. init reads the required "bundle" extra for the starting tab
 * index and the goods name, builds the three tabs and the pager adapter, and then attaches
 * listeners through initOnClickListener. Tab taps move the pager, and page swipes move the tab
 * strip, so the two stay in step. A new search word is not loaded here; it is posted on the
 * LiveDataBus key "TJPFragment" for its observers.
 */
package com.example.huilingquanapp.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.TabEntity
import com.example.huilingquanapp.ui.adpter.SearchResultAdapter
import com.example.huilingquanapp.utils.KeyBoardUtils
import com.example.huilingquanapp.utlis.LiveDataBus
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.activity_serach_result.*

class SearchResultMVPActivity :
    BaseMVPActivity<BaseContract.BaseView, BasePresenter<BaseContract.BaseView>>(),
    View.OnClickListener,
    OnTabSelectListener,
    TextView.OnEditorActionListener {
    // After the search action this returns false, so the event is not reported as consumed, while
    // any other action returns true and does nothing. An empty box sends nothing and leaves the
    // keyboard open.
    override fun onEditorAction(p0: TextView?, id: Int, p2: KeyEvent?): Boolean {
        when (id) {
            EditorInfo.IME_ACTION_SEARCH -> {
                val mEditextString: String = mClearAbleEditText.text.toString()
                if (mEditextString.isNotEmpty()) {
                    //把搜索词发送给TJPFragment
                    LiveDataBus.get().with("TJPFragment", String::class.java)
                        .setValue(mEditextString)
                    //隐藏软键盘
                    KeyBoardUtils.closeKeyboard(this, mClearAbleEditText)
                }
            }
            else -> return true
        }
        return false
    }

    override fun onTabSelect(position: Int) {
        mViewpager.currentItem = position
    }

    override fun onTabReselect(position: Int) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mCancel -> {
                finish()
            }
        }

    }

    /**
     * 初始化 Presenter
     */
    override fun initPresenter(): BasePresenter<BaseContract.BaseView> {
        return BasePresenter()
    }

    /**
     * 初始化 UI
     */
    override fun init() {
        val mBundle = intent.getBundleExtra("bundle")!!
        val mType = mBundle.getInt("mType", 0)
        val mGoodsName = mBundle.getString("goodsName")
        val mTabEntities = ArrayList<CustomTabEntity>()
        val mViewlist = ArrayList<View>()
        mViewlist.add(mTop)
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 55, mViewlist)
        mTabEntities.add(TabEntity("淘宝", R.drawable.logogo, R.drawable.logogo))
        mTabEntities.add(TabEntity("京东", R.drawable.logogo, R.drawable.logogo))
        mTabEntities.add(TabEntity("拼多多", R.drawable.logogo, R.drawable.logogo))
        mCommonTabLayout.setTabData(mTabEntities)
        mViewpager.adapter = SearchResultAdapter(supportFragmentManager,mGoodsName!!)
        //预加载其他界面
        mViewpager.offscreenPageLimit = mTabEntities.size
        // The adapter is set first because the pager can only move to a page it already has.
        mViewpager.currentItem = mType
        //同步选中的标签
        mCommonTabLayout.currentTab = mType
        mClearAbleEditText.setText(mGoodsName)
        mClearAbleEditText.setOnEditorActionListener(this)
        // Listeners are added after the first tab and page are chosen, so that initial selection
        // does not reach the callbacks.
        initOnClickListener()
    }

    override fun getLayout(): Int {
        return R.layout.activity_serach_result
    }

    /**
     * 初始化监听
     */
    fun initOnClickListener() {
        mCommonTabLayout.setOnTabSelectListener(this)
        //左右切换时mCommonTabLayout跟着切换
        mViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Called when a swipe lands on a new page; onTabSelect handles the other direction.
            override fun onPageSelected(position: Int) {
                mCommonTabLayout.setCurrentTab(position)
            }
        })
        mCancel.setOnClickListener(this)
    }
}
