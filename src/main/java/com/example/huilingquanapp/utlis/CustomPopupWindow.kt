/*
 * Builds a PopupWindow from a layout id. The Builder collects the settings, and builder() creates
 * the popup, which inflates the layout at once. The context must therefore be set before builder()
 * is called, and width and height should be set too, since both default to 0. showAtLocation dims
 * the activity given to setBackgroundAlpha and then shows the popup. Every dismissal, whether
 * through dismiss() or an outside touch, brings the activity back to full alpha.
 */
package com.example.huilingquanapp.utlis

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

/**
 * A popup built from a layout. With a background alpha set, the activity is dimmed while it shows.
 */
class CustomPopupWindow private constructor(private val builder: Builder) {
    /**
     * Inflated without a parent, so the popup's size comes from the builder's width and height.
     */
    private val contentView: View = LayoutInflater.from(builder.context).inflate(builder.contentViewId, null)
    private val popupWindow = PopupWindow(contentView, builder.width, builder.height, builder.focusable)

    init {
        popupWindow.isOutsideTouchable = builder.outSideCancel
        // ColorDrawable(0) is a fully transparent background.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.setOnDismissListener { setWindowAlpha(1f) }
    }

    private fun setWindowAlpha(alpha: Float) {
        // With no activity set through setBackgroundAlpha, nothing is dimmed.
        val activity = builder.alphaActivity ?: return
        val params = activity.window.attributes
        params.alpha = alpha
        activity.window.attributes = params
    }

    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int): CustomPopupWindow {
        // For example, an alpha of 0.5 draws the activity at half opacity while the popup shows.
        setWindowAlpha(builder.alpha)
        popupWindow.showAtLocation(parent, gravity, x, y)
        return this
    }

    /**
     * Returns null when the id is not in the inflated layout.
     */
    fun getItemView(viewId: Int): View? = contentView.findViewById(viewId)

    fun dismiss() = popupWindow.dismiss()

    class Builder {
        internal var context: Activity? = null
        internal var contentViewId = 0
        internal var width = 0
        internal var height = 0
        internal var focusable = false
        internal var outSideCancel = false
        internal var alphaActivity: Activity? = null
        // The default of 1 means no dimming.
        internal var alpha = 1f

        fun setContext(context: Activity?) = apply { this.context = context }
        fun setContentView(contentViewId: Int) = apply { this.contentViewId = contentViewId }
        fun setwidth(width: Int) = apply { this.width = width }
        fun setheight(height: Int) = apply { this.height = height }
        fun setFocusable(focusable: Boolean) = apply { this.focusable = focusable }
        fun setOutSideCancel(outSideCancel: Boolean) = apply { this.outSideCancel = outSideCancel }
        fun setBackgroundAlpha(activity: Activity, alpha: Float) = apply {
            this.alphaActivity = activity
            this.alpha = alpha
        }

        fun builder() = CustomPopupWindow(this)
    }
}
