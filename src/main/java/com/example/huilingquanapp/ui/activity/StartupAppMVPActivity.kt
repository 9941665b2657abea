/*
 * Startup screen that requests camera, storage and phone-state permissions and then moves on to
 * the main screen. init starts the permission check. Each of its three outcomes, granted, denied
 * and denied with never-ask-again, ends in start(), and the two refusals also show a toast first.
 * start() opens MainMVPActivity through activityTiaozhuan and then finishes this screen.
 */
package com.example.huilingquanapp.ui.activity

import android.Manifest
import android.os.Build
import com.example.huilingquanapp.MainMVPActivity
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.utlis.permission.OnPermissionsTaskListener
import com.example.huilingquanapp.utlis.permission.permissionCheck
import com.example.huilingquanapp.utlis.showToast
import kotlinx.android.synthetic.main.activity_startupapp.*

class StartupAppMVPActivity : BaseMVPActivity<BaseContract.BaseView, BasePresenter<BaseContract.BaseView>>() {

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
        val cameraTask = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
        // The app moves on whatever the user chooses, so these permissions are asked for but never
        // required before leaving this screen.
        permissionCheck(this,
            cameraTask,
            object : OnPermissionsTaskListener {
                //允许获取权限
                override fun onPermissionsTask() {
                    start()
                }
                //拒绝获取权限
                override fun onDenied() {
                    showToast(
                        this@StartupAppMVPActivity,
                        "权限被拒绝"
                    )
                    start()
                }
                //不在提醒获取权限
                override fun onNeverAskAgain() {
                    showToast(
                        this@StartupAppMVPActivity,
                        "权限被拒绝,并勾选不再提示"
                    )
                    start()
                }
            })
    }

    override fun getLayout(): Int {
        return R.layout.activity_startupapp
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * 跳转到主页面
     */
    fun start() {
        // On API 28 and above, the jump to the main screen is posted on top with a 500 ms delay,
        // and dropped if the user has left this screen by then. Lower versions jump immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            top.postDelayed(Runnable {
                if (isFinishing) return@Runnable
                // activityTiaozhuan gets the MainMVPActivity class, read from the javaClass of a
                // newly built instance.
                activityTiaozhuan(this, MainMVPActivity().javaClass)
                //关闭启动页
                finish()
            }, 500)
        }else{
            // Below API 28 the jump and finish happen at once, inside the permission callback.
            activityTiaozhuan(this, MainMVPActivity().javaClass)
            //关闭启动页
            finish()
        }

    }
}
