/*
 * Clickable text span that draws its text underlined, in the privacycolor resource resolved
 * through the stored activity. onClick does nothing, so subclasses supply the tap action.
 */
package com.example.huilingquanapp.utlis

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.example.huilingquanapp.R

open class MyClickableSpan(activity: Activity) : ClickableSpan() {
    var activity:Activity ? = null;
    init {
        this.activity=activity
    }
    override fun onClick(widget: View) {



    }

    override fun updateDrawState(ds: TextPaint) {
    ds.color = ContextCompat.getColor(activity!!, R.color.privacycolor);

        ds.isUnderlineText = true;
    }

}
