/*
 * Turns a url string into an Intent and dispatches it. route and routeMoudle pass the url to
 * route2. route2 maps http and https to the in-app web view and tel to the dialer. A host of
 * activity picks one of two activity pages from the query, and a host of openTB goes straight into
 * the AlibcTrade opening flow. getParams splits the query into the map that route2 reads. The
 * callers broadcast an Intent that carries a type extra and start any other as an activity in a
 * new task; a null Intent does nothing.
 */
package com.example.huilingquanapp.utlis

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.collection.ArrayMap
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.common.utils.AlibcLogger
import com.example.huilingquanapp.ui.activity.ActivePageMVPActivity
import com.example.huilingquanapp.ui.activity.TJPActivePageActivity
import com.example.huilingquanapp.ui.activity.WebViewMVPActivity

object Router {

    fun route(context: Context, url: String) {
        // The literal string "null" is treated like an empty url, so nothing is routed.
        if (url.isEmpty() || "null" == url) {
        } else {
            val intent = route2(context, url);
            if (intent != null) {
                // A broadcast Intent is left without the new-task flag. A started one needs
                // FLAG_ACTIVITY_NEW_TASK because the context may not be an Activity.
                if (intent.hasExtra("type")) {   //app内路由
                    context.sendBroadcast(intent)
                } else {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                    context.startActivity(intent)
                }
            }

        }
    }
    /**
     * Works like route, but both the broadcast and the started Intent carry the title under
     * extra_title.
     */
    fun routeMoudle(context: Context, url: String,title: String) {
        if (url.isEmpty() || "null" == url) {

        } else {
            val intent = route2(context, url);
            if (intent != null) {
                if (intent.hasExtra("type")) {   //app内路由
                    intent.putExtra("extra_title",title)
                    context.sendBroadcast(intent)
                } else {
                    intent.putExtra("extra_title",title)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                    context.startActivity(intent)
                }

            }

        }
    }

    private fun route2(context: Context, url: String): Intent? {
        var url = url;
        if (url.contains("shopid=&")) {
            url = url.replace("shopid=&", "");
        }
        var intent: Intent? = null

        var uri: Uri? = null
        if (TextUtils.isEmpty(url)) return null

        uri = Uri.parse(url);
        if (uri != null) {

            if (TextUtils.isEmpty(uri.scheme)) {
                return null;
            }
            // The web view gets the cleaned url string, not the parsed Uri.
            if (uri.scheme == "https" || uri.scheme == "http") {
                intent = Intent(context, WebViewMVPActivity::class.java);


                intent.putExtra("url", url)
                return intent;
            } else if (uri.scheme == "tel") {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                intent = Intent(Intent.ACTION_DIAL, uri);
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                return intent;
            }
            val host = uri.host
            // A url without a host, such as mailto:, yields no intent.
            when (host?.trim()) {
                "activity" -> {
                    if (getParams(uri.query)["platform"]==null){
                        intent = Intent(context, ActivePageMVPActivity()::class.java)
                        intent.putExtra("extra_type", getParams(uri.query)["type"]);
                    }else{
                        val mBundle =Bundle()
                        mBundle.putString("platform", getParams(uri.query)["platform"])
                        intent =Intent(context,TJPActivePageActivity()::class.java)
                        intent.putExtra("bundle",mBundle)
                    }

                }
                "openTB"->{
                    val showParams = AlibcShowParams()
                    showParams.openType = OpenType.Native
                    showParams.clientType = "taobao"
                    showParams.backUrl = "alisdk://"
                    // 无法用客户端打开时改用H5页面
                    showParams.nativeOpenFailedMode = AlibcFailModeType.AlibcNativeFailModeJumpH5



                    // The context must be an Activity or this cast throws. A missing url parameter
                    // becomes the string "null". The url is read whole, with its own query.
                    AlibcTrade.openByUrl(
                            context as Activity, "示例商城", uri.getQueryParameter("url").toString(), null,
                            WebViewClient(),
                            WebChromeClient(), showParams, null, null,
                            object : AlibcTradeCallback {
                                override fun onTradeSuccess(tradeResult: AlibcTradeResult) {
                                    AlibcLogger.i("MainActivity", "request success")
                                }

                                override fun onFailure(code: Int, msg: String) {
                                    AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg)
                                    // Every failure is logged, but only code -1 shows its message
                                    // to the user.
                                    if (code == -1) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                                    }
                                }
                            })
                }

                else -> {
                    return null;
                }
            }
            // The openTB branch leaves intent null, so callers neither broadcast nor start
            // anything after the trade page opens.
            return intent;

        }
        return null;
    }

    private fun getParamsValue(map: ArrayMap<String, String>, key: String): String {
        return map[key]!!+""
    }

    /**
     * Splits the query on & and each pair on =, keeping a pair only when it has a non-empty value.
     * For example, platform=tb&type=3&x= gives {platform=tb, type=3}: x= splits to [x, ""], the
     * trailing empty part is dropped, and the single part left is skipped. For a=b=c only b is
     * kept for a, and a repeated key keeps its last value.
     */
    private fun getParams(query: String?): ArrayMap<String, String> {
        val map = ArrayMap<String, String>()
        if (TextUtils.isEmpty(query)) {
            return map
        }
        val list = (query as String).split("&")
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        for (item in list) {

            val itemArr = item.split("=")
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
            // 跳过没有值的参数
            if (itemArr.size > 1) {
                map[itemArr[0]] = itemArr[1]
            }
        }
        return map
    }

}
