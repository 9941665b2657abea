package com.example.huilingquanapp.utlis

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QRCodeUtil {
    private const val SIZE = 400

    /** A QR code of text with the logo, when given, in its centre (a fifth of its width). */
    @JvmStatic
    fun createQRImage(context: Context, text: String, logo: Bitmap?): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H, EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints)
        val pixels = IntArray(SIZE * SIZE) { if (matrix.get(it % SIZE, it / SIZE)) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
        if (logo != null) {
            val start = SIZE * 2 / 5
            Canvas(bitmap).drawBitmap(logo, null, Rect(start, start, SIZE - start, SIZE - start), null)
        }
        return bitmap
    }
}
