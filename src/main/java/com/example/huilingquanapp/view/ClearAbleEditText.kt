package com.example.huilingquanapp.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/** An edit text that shows a clear control at its end while it holds text; a tap on it clears the text. */
class ClearAbleEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    private val clear = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)!!

    init {
        val size = (textSize * 1.2f).toInt()
        clear.setBounds(0, 0, size, size)
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = showClear(!s.isNullOrEmpty())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun showClear(show: Boolean) {
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], if (show) clear else null, compoundDrawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null &&
            event.x >= width - totalPaddingRight) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
