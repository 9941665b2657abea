package com.example.huilingquanapp.utlis

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.example.huilingquanapp.MyApplication
import com.example.huilingquanapp.mvp.bean.WebpageInfo
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.net.URL

/** Shares through MyApplication's IWXAPI; scene 0 is a friend, 1 Moments. */
object WXUtil {
    private fun send(message: WXMediaMessage, type: String, scene: Int) {
        val req = SendMessageToWX.Req()
        req.transaction = type + System.currentTimeMillis()
        req.message = message
        req.scene = if (scene == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        MyApplication.instance().api?.sendReq(req)
    }

    @JvmStatic
    fun shareWebpage(info: WebpageInfo, scene: Int) {
        val message = WXMediaMessage(WXWebpageObject(info.hrefUrl))
        message.title = info.title
        message.description = info.description
        send(message, "webpage", scene)
    }

    /** Downloads the image on a pool thread and shares it with a small thumbnail. */
    @JvmStatic
    fun shareImage(context: Context, url: String, scene: Int) {
        Thread {
            try {
                val bitmap = URL(if (url.startsWith("//")) "https:$url" else url).openStream().use { BitmapFactory.decodeStream(it) }
                val message = WXMediaMessage(WXImageObject(bitmap))
                message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.height / bitmap.width, true))
                send(message, "img", scene)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }
}
