package com.suyun.hsq.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.example.huilingquanapp.MyApplication
import com.example.huilingquanapp.utlis.LiveDataBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's callback: an authorisation answer with a code posts the code on the "wx_code" bus.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.instance().api?.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        MyApplication.instance().api?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && !resp.code.isNullOrEmpty()) {
            LiveDataBus.get().with("wx_code", String::class.java).value = resp.code
        }
    }
}
