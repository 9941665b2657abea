package com.example.huilingquanapp.utlis

import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Context
import com.example.huilingquanapp.MyApplication

object ManagerUtils {
    @JvmStatic
    fun getClipboardManager(): ClipboardManager? =
        MyApplication.instance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

    /** The app's process while it is in the foreground; null once it has gone to the background. */
    @JvmStatic
    fun isBackground(context: Context): ActivityManager.RunningAppProcessInfo? {
        val manager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
