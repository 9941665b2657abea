/*
 * Settings screen that shows the installed version, the cache size and links to the user agreement
 * and privacy pages, and that handles cache clearing and sign-out. init sets one click listener,
 * this activity, on every row, asks the presenter for version data, and fills in the version name
 * and cache size. The presenter replies through setData, which shows the mNew mark when the server
 * version is higher, or through onError, which shows a toast. onClick dispatches on view id;
 * clearing asks for confirmation first, and sign-out empties the "app_data" preferences and posts
 * on the LiveDataBus before finishing.
 */
package com.example.huilingquanapp.ui.activity

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.mvp.bean.SettingBen
import com.example.huilingquanapp.mvp.contract.SetingMVPActivityContract
import com.example.huilingquanapp.mvp.presenter.SetingMVPActivityPresenter
import com.example.huilingquanapp.utlis.AppUtils
import com.example.huilingquanapp.utlis.CacheClear
import com.example.huilingquanapp.utlis.LiveDataBus
import com.example.huilingquanapp.utlis.SPUtils
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.example.huilingquanapp.utlis.showToast
import kotlinx.android.synthetic.main.activity_seting.*

class SetingMVPActivity :
    BaseMVPActivity<SetingMVPActivityContract.View, SetingMVPActivityContract.Presenter>(), View.OnClickListener,
    SetingMVPActivityContract.View {
    //记录版本是否有更新
    private var hasNewVersion:Boolean = false
    /**
     * 当前版本号
     */
    private var currentVersion = ""

    // Versions are compared part by part as integers. For example, "1.0.14" is less than "1.1.0",
    // so the new-version mark shows. Any non-digit part makes toInt throw.
    // currentVersion is the current version, filled in init.
    override fun setData(t: SettingBen) {
        // 解析版本号
        var newVersion = t.version.split(".").map { it.toInt() }
        val current = currentVersion.split(".").map { it.toInt() }
        // Finds the first position where the parts differ, reading a missing current part as 0.
        // With "1.1.1" against "1.1", position 2 gives 1 against 0, so the mark shows. With "1.1"
        // against "1.1.5", no position differs, so differs is null and nothing changes.
        val differs = newVersion.indices.firstOrNull { newVersion[it] != current.getOrElse(it) { 0 } }
        if (differs != null && newVersion[differs] > current.getOrElse(differs) { 0 }) {
            mNew.visibility = View.VISIBLE
            hasNewVersion = true
        }
    }

    override fun onError(msg: String) {
        showToast(this,msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.left_arrow_icon -> {
                finish()
            }
            /*版本更新*/
            R.id.mVersion_number_linear -> {
            }
            /*清除缓存*/
            R.id.clear_cache_linear -> {
                // Skips the dialog when the label already reads "0Byte", which is the text written
                // after a confirmed clear.
                if (clear_cache.text.toString() == "0Byte") {
                    return
                }
                //清除缓存
                val builder = AlertDialog.Builder(this)
                    .setTitle("清理缓存")//标题
                    .setMessage("您确定要清理缓存吗？")
                    //能否取消
                    .setCancelable(true)
                    .setPositiveButton(
                        "确定"
                    ) {
                            // Deletion runs on a new background thread so the click does not wait
                            // on file work. The dialog closes and the label resets at once,
                            // without waiting for that thread.
                            dialog, which ->
                        Thread(
                            Runnable {
                                CacheClear.cleanInternalCache(this)
                                CacheClear.cleanFiles(this)
                                CacheClear.cleanExternalCache(this)
                            }
                        ).start()
                        //点击确定后的执行的动作，关闭
                        dialog.dismiss()
                        clear_cache.text = "0Byte"

                    }.setNegativeButton(
                        "取消"
                    ) { dialog, which ->
                        //点击取消后的执行的动作，关闭
                        dialog.dismiss()
                    }
                //这里才真正的显示一个弹窗
                val alertDialog = builder.create()
                alertDialog.show()
            }
            /*用户协议*/
            R.id.user_pro -> {
                //    打开webview加载url
                val intent = Intent(this, WebViewMVPActivity::class.java)
                // 用户协议
                intent.putExtra("url", "https://shop.app.example/zhuche.html")
                // 用户协议
                intent.putExtra("title", "用户协议")
                startActivity(intent)
            }
            /*隐私权限*/
            R.id.private_pro ->{
                //    打开webview加载url
                val intent = Intent(this, WebViewMVPActivity::class.java)
                // 隐私条约
                intent.putExtra("url", "https://shop.app.example/yinshi.html")
                // 隐私政策
                intent.putExtra("title", "隐私协议")
                startActivity(intent)
            }
            R.id.mSign_out ->{
                // Every key in the "app_data" preferences is removed before listeners on
                // "sign_out" receive false and this screen closes.
                SPUtils.getInstance(this,"app_data").clear()
                // 通知退出登陆
                LiveDataBus.get().with("sign_out", Boolean::class.java).value = false
                finish()
            }
        }
    }

    /**
     * 初始化 Presenter
     */
    override fun initPresenter(): SetingMVPActivityContract.Presenter {
        // The presenter keeps this view so it can call setData or onError back.
        return SetingMVPActivityPresenter(this)
    }

    /**
     * 初始化 UI
     */
    override fun init() {
        // setData parses currentVersion, so that value must be in place before the presenter's
        // reply arrives.
        mTitle.text = "设置"
        var mViewlist = ArrayList<View>()
        mViewlist.add(mTop_bar)
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 55, mViewlist)
        //设置左侧图标监听
        left_arrow_icon.setOnClickListener(this)
        //退出登陆
        mSign_out.setOnClickListener(this)
        //版本信息
        mVersion_number_linear.setOnClickListener(this)
        //缓存信息
        clear_cache_linear.setOnClickListener(this)
        //用户协议
        user_pro.setOnClickListener(this)
        //隐私权限
        private_pro.setOnClickListener(this)
        // 请求数据
        mPresenter?.requestData()
        //设置版本信息
        mVersion_number.text = AppUtils.getVersionName(this)
        //带.的版本号，按段比较
        currentVersion = AppUtils.getVersionName(this)
        //设置缓存信息
        clear_cache.text = CacheClear.getCacheSize(filesDir, cacheDir)
    }

    override fun getLayout(): Int {
        return R.layout.activity_seting
    }
}
