/*
 * Hosts three tab pages in one container and switches between them by hiding the visible fragment
 * and showing or adding the chosen one. `init` fills the tab bar, sets up the home page, then
 * registers this activity as the tab listener. Tab taps go through `setSelectFrament` to
 * `showFragment`, which keeps `currentFragment` pointing at the visible page. Tab 1 opens only
 * when a stored sign-in flag is set; otherwise the login screen opens and the tab bar returns to
 * `mSelectIndex`. A new intent carrying "go" brings the home page back.
 */
package com.example.huilingquanapp

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.TabEntity
import com.example.huilingquanapp.ui.activity.LoginMVPActivity
import com.example.huilingquanapp.ui.fragment.HomeFragment
import com.example.huilingquanapp.ui.fragment.PersonalCenterFragment
import com.example.huilingquanapp.ui.fragment.SaveMoneyFragment
import com.example.huilingquanapp.ui.fragment.dialog.PrivacyProtocolDialogFrament
import com.example.huilingquanapp.utlis.SPUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.activity_main.*

class MainMVPActivity : BaseMVPActivity<BaseContract.BaseView, BasePresenter<BaseContract.BaseView>>(),
    OnTabSelectListener {
    // Reselecting a tab does nothing, so the page already showing stays as it is.
    override fun onTabReselect(position: Int) {

    }

    override fun initPresenter(): BasePresenter<BaseContract.BaseView> {
        return BasePresenter()
    }

    private var personalCenterFragment: PersonalCenterFragment? = null
    private var homeFragment: HomeFragment? = null
    private var saveMoneyFragment: SaveMoneyFragment? = null
    // The page now visible. `showFragment` hides it with `!!`, so it must be set before any tab
    // switch; `setDefaultFragment` sets it to the home page.
    private var currentFragment: Fragment? = null
    // Set only after `setDefaultFragment` succeeds, so the home page is set up once per activity
    // instance; a caught exception leaves it false.
    private var islodingfragment: Boolean = false
    // The last tab whose page was shown. Only branches 0 and 2 write it, and the refused tab-1
    // path reads it to restore the tab bar.
    private var mSelectIndex: Int = 0

    override fun onTabSelect(position: Int) {
        setSelectFrament(position)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // The page switch and the tab bar highlight are set by separate calls, so both point at
        // home afterwards.
        if (intent!!.hasExtra("go")) {
            setSelectFrament(0)
            mCommonTabLayout.setCurrentTab(0)
        }

    }

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        isForeground = true
        // The order of these entries gives tab positions 0, 1 and 2, which must match the branches
        // in `setSelectFrament`.
        var mTabEntities = ArrayList<CustomTabEntity>()
        mTabEntities.add(TabEntity("首页", R.mipmap.shouye_select, R.mipmap.shouye_unselect))
        mTabEntities.add(TabEntity("怎么省钱", R.mipmap.save_monery_icon, R.mipmap.save_unmonery_icon))
        mTabEntities.add(TabEntity("我的", R.mipmap.wode_select, R.mipmap.wode_unselect))

        mCommonTabLayout.setTabData(mTabEntities)

        // The home page is set up before the listener is attached, so `currentFragment` is
        // non-null by the time a tap reaches `showFragment`.
        setDefaultFragment()
        mCommonTabLayout.setOnTabSelectListener(this)
        // The privacy agreement is shown until its agree button stores the flag.
        if (!SPUtils.getInstance(this, "app_data").getBoolean("Do you agree to the privacy agreement")) {
            PrivacyProtocolDialogFrament().show(supportFragmentManager, "PrivacyProtocolDialogFrament")
        }
    }

    private fun setDefaultFragment() {
        if (!islodingfragment) {
            try {
                // A recreated activity gets its tab fragments back under their tags; the one that
                // was showing becomes currentFragment, so it is hidden before home shows.
                homeFragment = supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment?
                saveMoneyFragment = supportFragmentManager.findFragmentByTag(SaveMoneyFragment::class.java.name) as SaveMoneyFragment?
                personalCenterFragment = supportFragmentManager.findFragmentByTag(PersonalCenterFragment::class.java.name) as PersonalCenterFragment?
                currentFragment = listOfNotNull(saveMoneyFragment, personalCenterFragment).firstOrNull { !it.isHidden } ?: homeFragment
                // A fresh activity finds no tagged fragments, so `currentFragment` falls back to
                // null home and a new `HomeFragment` is created here.
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                }
                // Adds home only when it is neither attached nor found by its class-name tag.
                // Otherwise hides the page that was visible and shows home. For example, a
                // recreated activity that had tab 2 open hides the personal center page and shows
                // the restored home. When home itself was visible, both calls act on the same
                // fragment.
                if (!homeFragment!!.isAdded && supportFragmentManager.findFragmentByTag(homeFragment!!.javaClass.name) == null) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.mFrameLayout, homeFragment!!, homeFragment!!.javaClass.name)
                        .commitAllowingStateLoss()
                } else {
                    supportFragmentManager.beginTransaction().hide(currentFragment!!)
                        .show(homeFragment!!).commitAllowingStateLoss()
                }
                currentFragment = homeFragment
                islodingfragment = true
                // Runs the commit at once so `isAdded` and the tag lookup are already true when
                // `showFragment` next checks them.
                supportFragmentManager.executePendingTransactions()
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }

    // Maps a tab position to its page and creates each page the first time it is needed. Any
    // exception is logged and the current page stays visible.
    private fun setSelectFrament(position: Int) {
        when (position) {
            0 -> try {
                mSelectIndex = 0
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                }
                showFragment(homeFragment!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            1 -> try {
                //判断是否登录
                var mSPUtils: SPUtils = SPUtils.getInstance(this, "app_data")
                // Tab 1 needs the sign-in flag in the "app_data" preferences. Without it, no
                // `SaveMoneyFragment` is created.
                if (mSPUtils.getBoolean("WhetherSign_in")) {
                    if (saveMoneyFragment == null) {
                        saveMoneyFragment = SaveMoneyFragment()
                    }
                    showFragment(saveMoneyFragment!!)
                } else {
                    //跳转到登录页面
                    var mBundle: Bundle = Bundle()
                    mBundle.putInt("go", 1)
                    // Opens login with "go"=1 and puts the tab bar back on the last shown tab. For
                    // example, tapping tab 1 from tab 0 while signed out opens login and leaves
                    // tab 0 highlighted. This branch never changes `mSelectIndex`.
                    activityTiaozhuan(this, mBundle, LoginMVPActivity().javaClass)
                    mCommonTabLayout.setCurrentTab(mSelectIndex)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            2 -> try {
                mSelectIndex = 2
                if (personalCenterFragment == null) {
                    personalCenterFragment = PersonalCenterFragment()
                }
                showFragment(personalCenterFragment!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Each page is tagged with its class name. A page that is not yet attached is added to
    // `mFrameLayout`; an attached one is only shown. In both cases the previous page is hidden,
    // not removed, so its state is kept.
    private fun showFragment(fg: Fragment) {
        try {
            var ft: FragmentTransaction = supportFragmentManager.beginTransaction()
            if (!fg.isAdded && supportFragmentManager.findFragmentByTag(fg.javaClass.name) == null) {
                ft.hide(currentFragment!!).add(R.id.mFrameLayout, fg, fg.javaClass.name)
                currentFragment = fg
                ft.commitAllowingStateLoss()
            } else {
                ft.hide(currentFragment!!).show(fg)
                currentFragment = fg
                ft.commitAllowingStateLoss()
            }
            // Applies the transaction at once, so the next call sees the page as added and does
            // not add it a second time.
            supportFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

}
