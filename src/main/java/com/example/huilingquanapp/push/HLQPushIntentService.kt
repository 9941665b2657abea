/*
 * Saves the client id that the push SDK hands out into the "app_data" shared preferences under the
 * key "cid". Each of the other SDK callbacks shown here is received and ignored.
 */
package com.example.huilingquanapp.push

import android.content.Context
import com.example.huilingquanapp.MyApplication
import com.example.huilingquanapp.utlis.SPUtils
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

/**
 * 继承 GTIntentService 接收来自个推的消息，收到 clientid 时保存到本地
 */
class HLQPushIntentService : GTIntentService() {
    override fun onReceiveServicePid(p0: Context?, p1: Int) {

    }

    override fun onReceiveMessageData(p0: Context?, p1: GTTransmitMessage?) {

    }

    override fun onReceiveClientId(p0: Context?, p1: String?) {
        // Preferences are opened through the application instance rather than the callback's
        // context, so the id is written with the same key each time the SDK reports one.
        val spUtils = SPUtils.getInstance(MyApplication.instance(), "app_data")
        spUtils.put("cid", p1!!)
    }

    override fun onReceiveOnlineState(p0: Context?, p1: Boolean) {

    }

    override fun onReceiveCommandResult(p0: Context?, p1: GTCmdMessage?) {

    }

    override fun onNotificationMessageArrived(p0: Context?, p1: GTNotificationMessage?) {

    }

    override fun onNotificationMessageClicked(p0: Context?, p1: GTNotificationMessage?) {

    }
}
