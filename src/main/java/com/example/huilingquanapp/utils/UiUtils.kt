/*
 * Converts dp to pixels, shrinks the currency sign and the decimals in price text, and formats
 * second timestamps as dates.
 */
package com.example.huilingquanapp.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object UiUtils {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5, which becomes 28.
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /** The price text with its currency sign and its decimals drawn smaller, e.g. "¥ 12.50". */
    @JvmStatic
    fun changTVsize(value: String): SpannableString {
        val text = SpannableString(value)
        val sign = value.indexOf('¥')
        // Only the first ¥ is shrunk, to 0.6 of the size.
        if (sign >= 0) text.setSpan(RelativeSizeSpan(0.6f), sign, sign + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val dot = value.indexOf('.')
        // Everything from the first dot to the end shrinks. In "¥ 12.50", ".50" is drawn smaller.
        if (dot >= 0) text.setSpan(RelativeSizeSpan(0.6f), dot, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    /** A timestamp in seconds as a date, e.g. "1765929600" gives "2025-12-17". */
    @JvmStatic
    fun stampToDate(stamp: String): String {
        // Text that is not a whole number is returned as it was.
        val seconds = stamp.toLongOrNull() ?: return stamp
        // Date takes milliseconds, so the seconds are multiplied by 1000. The date follows the
        // device's default time zone.
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(seconds * 1000))
    }
}
