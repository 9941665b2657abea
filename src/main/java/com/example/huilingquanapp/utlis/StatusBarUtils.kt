package com.example.huilingquanapp.utlis

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import com.example.huilingquanapp.R

object StatusBarUtils {
    /** Draws the content behind a transparent status bar. */
    @JvmStatic
    fun transparencyBar(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Tints the status bar black at the given alpha (0 to 255) and moves each view down by the
     * status bar's height, once, so that the views sit below it.
     */
    @JvmStatic
    fun setTranslucentForImageViewInFragment(activity: Activity, alpha: Int, views: List<View>?) {
        activity.window.statusBarColor = Color.argb(alpha, 0, 0, 0)
        val resId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
        views?.forEach {
            if (it.getTag(R.id.status_bar_padded) == null) {
                it.setTag(R.id.status_bar_padded, true)
                it.setPadding(it.paddingLeft, it.paddingTop + height, it.paddingRight, it.paddingBottom)
            }
        }
    }
}
