/*
 * Registers the device with a referral code and, on success, marks the user as signed in. init
 * reads the "go" value from the launching intent, and register() later uses it to choose where to
 * go after the server replies. register() sends the typed code together with the "cid" from the
 * "app_data" preferences to ApiService.getRegister. On success it stores the returned auth token
 * and a sign-in flag, then either closes back to the caller or opens the main screen.
 */
package com.example.huilingquanapp.ui.activity

import android.content.Intent
import android.view.View

import com.example.huilingquanapp.MainMVPActivity
import com.example.huilingquanapp.MyApplication
import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.base.BaseActivity
import com.example.huilingquanapp.mvp.bean.RegisterBen
import com.example.huilingquanapp.utlis.LiveDataBus
import com.example.huilingquanapp.utlis.SPUtils
import com.example.huilingquanapp.utlis.applySchedulers
import com.example.huilingquanapp.utlis.showToast
import com.suyun.hsq.R
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_register.*

@Suppress("IMPLICIT_BOXING_IN_IDENTITY_EQUALS")
class RegisterActivity : BaseActivity(), View.OnClickListener {
    // Holds "go" from the launcher's bundle and is 0 when none is given; 3 selects the
    // close-and-return path, and any other value opens the main screen and is forwarded as its
    // "go" extra.
    private var mGo=0
    override fun onClick(v: View?) {
      when(v?.id){
          R.id.close_btn->finish()
          R.id.mRegister->{
              register()
          }
      }
    }

    override fun init() {
        close_btn.setOnClickListener { finish() }
        mRegister.setOnClickListener(this)
         // The extras sit inside a Bundle under the key "bundle"; if it is missing, mGo keeps its
         // default of 0.
         var mBundle=intent.getBundleExtra("bundle")
        if (mBundle!=null){
            mGo= mBundle.getInt("go",0)
        }

    }

    override fun getLayout() = com.example.huilingquanapp.R.layout.activity_register
      fun register(){
          // An empty referral code sends no request and shows no message.
          if (refer_code_edittext.text.toString().isNotEmpty() ) {
              RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.let {
                  // "cid" must already be stored in "app_data", because the !! throws on null;
                  // bindUntilEvent(DESTROY) disposes the call when the activity is destroyed, so a
                  // late reply is not delivered to it.
                  it.getRegister(refer_code_edittext.text.toString(),
                          SPUtils.getInstance(MyApplication.instance(), "app_data").getString("cid")!!)?.applySchedulers()?.compose(bindUntilEvent(ActivityEvent.DESTROY))?.subscribe(object: NetObserver<RegisterBen>(){
                                override  fun onHandleSuccess(t: RegisterBen,msg:String) {
                                    SPUtils.getInstance(this@RegisterActivity, "app_data").put("auth", t.auth)
                                    SPUtils.getInstance(this@RegisterActivity, "app_data").put("WhetherSign_in", true)
                                    // With go 3, a "finish" true event is posted on LiveDataBus
                                    // for any observer of that key, and only this screen closes.
                                    if (mGo===3){
                                        LiveDataBus.get().with("finish", Boolean::class.java).setValue(true)
                                        finish()
                                    }else{
                                        // Any other go value, such as 0, starts MainMVPActivity in
                                        // a new task with that go value, then posts
                                        // "login_success"; this activity is not finished here.
                                        val mainIntent=Intent(this@RegisterActivity, MainMVPActivity::class.java)
                                        mainIntent.addCategory(Intent.CATEGORY_HOME)
                                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        mainIntent.putExtra("go",mGo)
                                        startActivity(mainIntent)
                                        LiveDataBus.get().with("login_success", Boolean::class.java).setValue(true)
                                    }
                                }
                              // A failed registration shows the message as a toast and leaves the
                              // user on this screen to retry.
                              override fun onHandleError(msg: String) {
                                  showToast(this@RegisterActivity,msg)
                              }
                                                    })
              }
          }
      }

}
