/*
 * Shows a web page inside the app. init builds a WebView in code with the application context,
 * puts it first in the layout container, configures it, writes the login cookie and then loads the
 * URL. The title and the URL are each read from one of two intent locations. syncCookie clears all
 * cookies and, when the stored "auth" value is not blank, sets it as an "api-user" cookie before
 * flushing; onResume repeats this for logged-in users. Both nested clients reach the activity only
 * through weak references, and the view client loads every navigation back into the same WebView.
 * onDestroy detaches and destroys the WebView.
 */
package com.example.huilingquanapp.ui.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.utlis.SPUtils
import com.example.huilingquanapp.utlis.StatusBarUtils
import java.lang.ref.WeakReference

class WebViewMVPActivity : BaseMVPActivity<BaseContract.BaseView, BasePresenter<BaseContract.BaseView>>() {
    private var webView: WebView? = null
    /**
     * Holds the top bar handed to the status bar utility; getMViewlist exposes the same list.
     */
    private val mViewlist = ArrayList<View>()

    override fun initPresenter(): BasePresenter<BaseContract.BaseView> {
        return BasePresenter()
    }

    fun getMViewlist(): ArrayList<View> {
        return mViewlist
    }

    override fun init() {
        // Created before syncCookie runs, which uses it below API 21; onResume also dereferences
        // it with !!.
        syncManager = CookieSyncManager.createInstance(applicationContext)
        // Routed pages pass "extra_title", the agreement links "title".
        findViewById<TextView>(R.id.mTitle).text =
            intent.getStringExtra("extra_title") ?: intent.getStringExtra("title")
        mViewlist.add(findViewById<RelativeLayout>(R.id.mTop_bar))
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 55, mViewlist)
        // Made with the application context rather than the activity.
        webView = WebView(applicationContext) //初始化网页控件
        // Zero size plus weight 1.0 makes the WebView take the space its siblings leave in the
        // LinearLayout.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0,
            1.0f
        )
        webView!!.layoutParams = params
        val linearLayoutTitle = findViewById<View>(R.id.mWebView_ViewGroup) as LinearLayout //用于显示网页
        // Index 0 places it before any children the layout already declares.
        linearLayoutTitle.addView(webView, 0) //将网页控件添加到父容器
        webView!!.webViewClient = MyWebViewClient(this)
        webView!!.webChromeClient = MyWebChromeClient(this)
        val settings: WebSettings? = webView!!.settings //对网页进行相关设置
        settings?.domStorageEnabled = true //开启dom
        // Every page load goes to the network instead of the cache.
        settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        settings?.userAgentString = "XC_webkit_android"
        settings?.javaScriptEnabled = true
        settings?.pluginState = WebSettings.PluginState.ON
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist only from API 21, hence the version check.
            settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView!!.settings.blockNetworkImage = false
        // The cookie is written before loadUrl so the first request already carries it.
        syncCookie()
        // The search page's banner passes the url inside the "bundle" extra.
        val url = intent.getStringExtra("url") ?: intent.getBundleExtra("bundle")?.getString("url")
        webView!!.loadUrl(url)
        //返回
        findViewById<FrameLayout>(R.id.left_arrow_icon).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }



    /**
     * 当用户登录时,将用户的信息保存在WebView的Cookie中
     */
    fun syncCookie() {
        val cookieManager = CookieManager.getInstance()
        // Clearing first means that after any call at most the auth cookie remains.
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
        // isEmpty treats a whitespace-only value as empty, so no cookie is set for it.
        if (isEmpty(SPUtils.getInstance(this, "app_data").getString("auth"))) {
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
        } else {
            cookieManager.setCookie(
                "https://api.store.example/",
                "api-user=" + SPUtils.getInstance(this, "app_data").getString("auth")
            )
        }
        // Below API 21 cookies are persisted through CookieSyncManager.sync, from API 21 through
        // CookieManager.flush.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) syncManager?.sync() else cookieManager.flush()
    }

    /**
     * Returns true for null, "" or text made only of spaces, tabs, CR and LF, e.g. " \t" gives
     * true, while " a" stops at index 1 and gives false.
     */
    fun isEmpty(str: String?): Boolean {
        if ((str == null) || ("" == str)) {
            return true
        } else {
            var i = 0
            while (true) {
                if (i >= str.length) {
                    return true
                }
                if ((str[i] != ' ') && (str[i] != '\t') && (str[i] != '\r') && (str[i] != '\n')) {
                    break
                }
                i++
            }
        }
        return false
    }

    protected override fun onResume() {
        super.onResume()
        // Runs on every resume and relies on init having created syncManager.
        syncManager!!.startSync()
        // Logged-out users keep whatever cookie state init left.
        if (SPUtils.isLogin(this)) {
            syncCookie()
        }
    }

    private var syncManager: CookieSyncManager? = null

    override fun onDestroy() {
        // The page is taken out of its parent and destroyed, so nothing of it outlives the screen.
        (webView?.parent as? ViewGroup)?.removeView(webView)
        webView?.destroy()
        super.onDestroy()
    }

    class MyWebChromeClient(webviewActivity: WebViewMVPActivity) : WebChromeClient() {
        /**
         * A weak reference lets the WebView keep its client without keeping a destroyed activity
         * alive.
         */
        private var webviewActivityWeakReference: WeakReference<WebViewMVPActivity>? = null
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            val activity: WebViewMVPActivity? =
                if (webviewActivityWeakReference != null) webviewActivityWeakReference!!.get() else null
            return true
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            val activity: WebViewMVPActivity? =
                if (webviewActivityWeakReference != null) webviewActivityWeakReference!!.get() else null
            if (activity != null) {
            }
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            return super.onConsoleMessage(consoleMessage)
        }

        init {
            webviewActivityWeakReference = WeakReference(webviewActivity)
        }
    }

    /**
     * 作用：用于处理各种WebView的各种事件
     */
    class MyWebViewClient(webViewActivity: WebViewMVPActivity) : WebViewClient() {
        private var webviewActivityWeakReference: WeakReference<WebViewMVPActivity>? = null
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            //证书错误时交由默认处理，停止加载
            super.onReceivedSslError(view, handler, error)
        }

        @SuppressLint("NewApi")
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val activity: WebViewMVPActivity? =
                if (webviewActivityWeakReference != null) webviewActivityWeakReference!!.get() else null
            if (activity != null && activity.webView != null) activity.webView!!.loadUrl(request?.url?.toString())
            return true
        }

        /**
         * Same routing as the request-based overload, for callers that pass a plain URL string.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val activity: WebViewMVPActivity? =
                if (webviewActivityWeakReference != null) webviewActivityWeakReference!!.get() else null
            if (activity != null && activity.webView != null) activity.webView!!.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        init {
            webviewActivityWeakReference = WeakReference(webViewActivity)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_webview
    }

}
