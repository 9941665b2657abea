/*
 * Sets up app-wide services, only in the process whose name equals the package name. It stores the
 * singleton and, on a cached thread pool, registers the WeChat API and starts the Alibaba trade,
 * JD Kepler, igexin push and Umeng SDKs. The JD init callback sets `isJDInited`, which
 * `launchJdApp` checks before opening a page. `launchMiniApp` uses the `api` created by `regToWx`.
 * `isJdReady` only checks whether the JD app is installed.
 */
package com.example.huilingquanapp

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.example.huilingquanapp.push.DemoPushService
import com.example.huilingquanapp.push.HLQPushIntentService
import com.igexin.sdk.PushManager
import com.kepler.jd.Listener.AsyncInitListener
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import kotlin.properties.Delegates
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MyApplication : MultiDexApplication() {
    /**
     * 是否初始化京东
     */
    var isJDInited = false
    companion object {
        /**
         * `Delegates.notNull` throws `IllegalStateException` if this is read before `onCreate`
         * assigns it, which is never done outside the main process.
         */
        var instance: MyApplication by Delegates.notNull()
            private set

        /**
         * Returns the same value as the property, so it has the same not-yet-set failure.
         */
        @Synchronized
        fun instance(): MyApplication {
            return instance
        }
    }
    private val WX_APP_ID = "YOUR_WX_APP_ID"
    var api: IWXAPI? = null
    //创建一个线程池
    public var cachedThreadPool: ExecutorService? = null

    override fun onCreate() {
        super.onCreate()
        // Other processes of the app skip the pool, the singleton and every SDK init.
        if (isMain()) {
            cachedThreadPool = Executors.newCachedThreadPool()
            // Assigned before the task is queued, so the background code that passes `instance` to
            // the JD and Umeng SDKs sees it set.
            instance = this
            cachedThreadPool?.execute(object : Runnable {
                override fun run() {
                    // 在这里子线程中执行初始化操作
                    regToWx();
                    var initCallback: AlibcTradeInitCallback = object : AlibcTradeInitCallback {
                        override fun onSuccess() {
                            //初始化成功
                            Log.e("MyApplication","阿里巴巴---初始化成功")
                        }

                        override fun onFailure(code: Int, msg: String) {
                            //初始化失败，可以根据code和msg判断失败原因
                            Log.e("MyApplication","阿里巴巴---初始化失败 code-->" + code +"----msg---->"+msg)
                        }
                    }
                    // Init runs asynchronously, and its result is only logged; nothing else here
                    // depends on it.
                    AlibcTradeSDK.asyncInit(this@MyApplication, initCallback)

                    //初始化京东SDK
                    KeplerApiManager.asyncInitSdk(instance, "appKey", "keySecret", object :
                        AsyncInitListener {
                        override fun onSuccess() {
                            Log.i("WRLaunchJD", "init sdk success");
                            isJDInited = true
                        }
                        override fun onFailure() {
                            Log.i("WRLaunchJD", "init sdk failure");
                        }
                    })
                    // Push is initialized first, so that the turned-on check and the intent
                    // service registration after it act on an initialized manager.
                    PushManager.getInstance().initialize(this@MyApplication.getApplicationContext(), DemoPushService::class.java);
                    if (!PushManager.getInstance().isPushTurnedOn(this@MyApplication.getApplicationContext())) {
                        PushManager.getInstance().turnOnPush(this@MyApplication.getApplicationContext())
                    }
                    PushManager.getInstance().registerPushIntentService(this@MyApplication.getApplicationContext(), HLQPushIntentService::class.java);
                    // Umeng starts with phone device type and a null push secret.
                    UMConfigure.init(instance,UMConfigure.DEVICE_TYPE_PHONE,null)
                }
            })

        }
    }
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        MultiDex.install(base)
    }

    internal fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api?.registerApp(WX_APP_ID);
    }
    /**
     * Finds this process's name by matching its pid in the running process list. If there is no
     * match, the name stays empty and the result is false.
     */
    private fun isMain(): Boolean {
        var pid: Int = android.os.Process.myPid()
        var processName: String = ""
        var mActivityManager: ActivityManager =
            getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess: ActivityManager.RunningAppProcessInfo in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName
                break
            }
        }
        return processName.equals(packageName)
    }
    /**
     * Returns false without opening anything until JD init has reported success, and true once it
     * has passed the URL to the Kepler web view service.
     */
    fun launchJdApp(url: String) :Boolean{
        if (isJDInited){
            KeplerApiManager.getWebViewService().openAppWebViewPage(this,url,KeplerAttachParameter(),null)
            return true
        }
        return false
    }
    /**
     * Needs `regToWx` to have run, or `api!!` throws. It returns silently when WeChat is not
     * installed.
     */
    fun launchMiniApp(userName: String, path: String) {
        val b = api!!.isWXAppInstalled
        if (!b) {
            return
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        // Requests the release build of the mini program named by `userName`, opened at `path`.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api?.sendReq(req)
    }
    /**
     * Scans all installed packages for the JD mall package name and stops at the first match. It
     * does not depend on `isJDInited`.
     */
    fun isJdReady(): Boolean {
        var isJDInstalled = false
        val jdPackageName = "com.jingdong.app.mall"
        val packageManager = packageManager
        val packageInfoList = packageManager.getInstalledPackages(0)
        for (packageInfo in packageInfoList) {
            if (packageInfo.packageName.equals(jdPackageName)) {
                isJDInstalled = true
                break
            }
        }
        return isJDInstalled
    }
}
