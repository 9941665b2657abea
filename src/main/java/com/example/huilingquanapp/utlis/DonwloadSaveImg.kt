/*
 * Downloads one image on a new thread into the public Pictures folder, asks the media scanner to
 * index it, and toasts success or failure on the main thread.
 */
package com.example.huilingquanapp.utlis

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper

object DonwloadSaveImg {
    /** Downloads the image into the pictures folder, tells the media scanner and toasts the outcome. */
    @JvmStatic
    fun donwloadImg(context: Context, url: String) {
        // The thread keeps only the application context, not the caller's.
        val app = context.applicationContext
        // Toasts must be posted to the main looper, since the download runs on a background
        // thread.
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                val file = DownloadService.download(url, dir)
                // The scan broadcast lets the gallery list the new file.
                app.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                main.post { showToast(app, "图片保存成功") }
            } catch (e: Exception) {
                main.post { showToast(app, "图片保存失败") }
            }
        }.start()
    }
}
