package com.example.huilingquanapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children (the keyword views) out left to right in rows, wrapping when a row is full;
 * children past the last allowed row (setRow) are not shown.
 */
class RandomLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    private var maxRows = Int.MAX_VALUE
    private val spacing = (8 * resources.displayMetrics.density).toInt()

    fun setRow(row: Int) {
        maxRows = row
        requestLayout()
    }

    /** Places the children within a given width; returns the height that the shown rows use. */
    private fun place(width: Int, layout: Boolean): Int {
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        var row = 1
        var bottom = paddingTop
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x > paddingLeft && x + child.measuredWidth > width - paddingRight) {
                row++
                x = paddingLeft
                y += rowHeight + spacing
                rowHeight = 0
            }
            val shown = row <= maxRows
            if (layout) {
                child.visibility = if (shown) View.VISIBLE else View.INVISIBLE
                child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            }
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            if (shown) bottom = maxOf(bottom, y + child.measuredHeight)
            x += child.measuredWidth + spacing
        }
        return bottom + paddingBottom
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        place(r - l, true)
    }
}
