package com.example.huilingquanapp.utlis

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.example.huilingquanapp.MyApplication
import java.io.File
import java.io.FileOutputStream

object DisplayUtils {
    /** The screen's width in pixels. */
    @JvmStatic
    fun getWeight(): Int = MyApplication.instance().resources.displayMetrics.widthPixels

    /** Measures and lays out a view that is not attached; a negative size means as large as it needs. */
    @JvmStatic
    fun layoutView(view: View?, width: Int, height: Int) {
        fun spec(size: Int) = if (size < 0) View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        else View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        view ?: return
        view.measure(spec(width), spec(height))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /** Draws the view into a JPEG in the app's pictures folder and returns the file's path. */
    @JvmStatic
    fun viewSaveToImage(view: View?, name: String, context: Context): String {
        view ?: return ""
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        val dir = context.getExternalFilesDir("Pictures") ?: context.filesDir
        val file = File(dir, (if (name.isEmpty()) "poster_${System.currentTimeMillis()}" else name) + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.path
    }
}
