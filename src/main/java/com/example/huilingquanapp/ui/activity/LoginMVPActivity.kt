/*
 * Runs a WeChat-SDK login screen. Tapping the login button sends a SendAuth request through the
 * application's API object. Codes posted on the LiveDataBus "wx_code" channel reach onChanged and
 * are passed to the presenter, which answers through setData or onError. setData saves the
 * returned auth in the "app_data" preferences and then either opens registration or records the
 * sign-in and routes by the mGo value read from the launching bundle. Any post on the "finish"
 * channel closes the screen.
 */
package com.example.huilingquanapp.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.example.huilingquanapp.MainMVPActivity
import com.example.huilingquanapp.MyApplication
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.mvp.bean.LoginBen
import com.example.huilingquanapp.mvp.contract.LoginActivityContract
import com.example.huilingquanapp.mvp.presenter.LoginActivityPresenter
import com.example.huilingquanapp.utlis.LiveDataBus
import com.example.huilingquanapp.utlis.SPUtils
import com.example.huilingquanapp.utlis.showToast
import com.suyun.hsq.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.android.synthetic.main.activity_login.*

class LoginMVPActivity : BaseMVPActivity<LoginActivityContract.View,
        LoginActivityContract.Presenter>(), LoginActivityContract.View, View.OnClickListener,
    Observer<String> {

    // Read in init from the "go" int of the launching bundle, defaulting to 0. setData passes it
    // on to registration and uses it to choose between opening the main screen and just finishing.
    private var mGo: Int = 0//跳转到那里去用户
    override fun onChanged(t: String?) {
        if (t == null) {
            throw NullPointerException()
        }
        // Called for each value posted on the "wx_code" channel. Only a non-empty code starts a
        // presenter request, so an empty post does nothing.
        if (t.length > 0) {
            mPresenter?.requestData(t)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //微信登录
            R.id.mLogin -> {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "diandi_wx_login"
                // If the application's API object is null, the safe call sends nothing and the tap
                // has no effect.
                MyApplication.instance().api?.sendReq(req)
            }

            //关闭
            R.id.close_btn, R.id.left_arrow_icon -> {
                finish()
            }
        }
    }

    override fun setData(t: LoginBen) {
        // A register value of "0" saves the auth and opens registration with the same go value. A
        // value of "1" saves the auth and the signed-in flag. Any other value changes nothing on
        // screen.
        when (t.register) {
            "0" -> {
                val mBundle = Bundle()
                mBundle.putInt("go", mGo)
                SPUtils.getInstance(this, "app_data").put("auth", t.auth)
                activityTiaozhuan(this, mBundle, RegisterActivity().javaClass)
            }
            "1" -> {
                SPUtils.getInstance(this, "app_data").put("auth", t.auth)
                SPUtils.getInstance(this, "app_data").put("WhetherSign_in", true)
                // Go values 1, 2 and 3 just finish this screen, returning to whatever lies below
                // it. Any other value, including the default 0, starts the main activity with go
                // set to 0.
                if (mGo != 2 && mGo != 1 && mGo != 3) {
                    val mainIntent = Intent(this, MainMVPActivity::class.java)
                    mainIntent.addCategory(Intent.CATEGORY_HOME)
                    mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mainIntent.putExtra("go", 0)
                    startActivity(mainIntent)
                } else {
                    finish()
                }
                // Posted on the "login_success" channel after either navigation choice, so
                // observers hear of the sign-in whether or not the main screen was opened.
                val data = LiveDataBus.get()
                    .with("login_success", Boolean::class.java)
                data.value = true
            }
        }
    }

    override fun onError(mas: String) {
        showToast(this, mas)
    }

    override fun initPresenter(): LoginActivityContract.Presenter {
        return LoginActivityPresenter(this)
    }

    override fun init() {
        // Without a "bundle" extra, mGo stays 0.
        val mBundle = intent.getBundleExtra("bundle")
        if (mBundle != null) {
            mGo = mBundle.getInt("go", 0)
        }
        mLogin.setOnClickListener(this)
        close_btn.setOnClickListener(this)
        // This activity is its own observer, so each posted code lands in onChanged above.
        LiveDataBus.get().with("wx_code", String::class.java)
            .observe(this, this)

        // Any value posted to "finish", true or false, closes this screen.
        LiveDataBus.get().with("finish", Boolean::class.java)
            .observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean) {
                    this@LoginMVPActivity.finish()
                }
            })
        setText()


    }



    private fun setText() {
        // The span offsets below count characters of this string. The 11-character lead-in takes
        // indices 0 to 10. The first bracketed title runs from 11 to 19 (end 20), the joining
        // character sits at 20, and the second title runs from 21 to 26 (end 27, the string's
        // length). Any change to the text means recomputing all four ranges.
        val spannableString =
            SpannableString("登录即表明您同意我们的《惠省券用户协议》和《隐私协议》")
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent: Intent
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    intent =
                        Intent(this@LoginMVPActivity, WebViewMVPActivity::class.java)
                } else {
                    intent =
                        Intent(this@LoginMVPActivity, WebViewMVPActivity::class.java)
                }
                intent.putExtra("url", "https://app.example/zhuche.html")
                intent.putExtra("title", "用户协议")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // updateDrawState sets the link's colour and underline each time it is drawn. This
                // link uses colorPrimary, and the second uses redFD4F24.
                ds.color = ContextCompat.getColor(this@LoginMVPActivity, com.example.huilingquanapp.R.color.colorPrimary)
                ds.isUnderlineText = true
            }
        }
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at a range's end would join the span. That
        // matters only if the string were later edited.
        spannableString.setSpan(clickableSpan1, 11, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent: Intent
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    intent =
                        Intent(this@LoginMVPActivity, WebViewMVPActivity::class.java)
                } else {
                    intent =
                        Intent(this@LoginMVPActivity, WebViewMVPActivity::class.java)
                }
                intent.putExtra("url", "https://app.example/yinshi.html")
                intent.putExtra("title", "隐私协议")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@LoginMVPActivity, com.example.huilingquanapp.R.color.redFD4F24)
                ds.isUnderlineText = true
            }
        }
        spannableString.setSpan(clickableSpan2, 21, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)


        val mForegroundColorSpan1 =
            ForegroundColorSpan(ContextCompat.getColor(this, com.example.huilingquanapp.R.color.redFD4F24))
        spannableString.setSpan(mForegroundColorSpan1, 11, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val mForegroundColorSpan2 =
            ForegroundColorSpan(ContextCompat.getColor(this, com.example.huilingquanapp.R.color.redFD4F24))
        spannableString.setSpan(mForegroundColorSpan2, 21, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        privacy_protocol.text = spannableString
        // LinkMovementMethod is what passes taps on to the ClickableSpans. Without it the links
        // draw but do not respond.
        privacy_protocol.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun getLayout(): Int {
        return com.example.huilingquanapp.R.layout.activity_login
    }
}
