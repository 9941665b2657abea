package com.example.huilingquanapp.utlis

import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.URL

/**
 * Downloads each url into dir on a pool thread, then reports on the main thread: onFinish with
 * every file's path, or onFailed with the paths done before the failure.
 */
class DownloadService(private val dir: String, private val urls: List<String>, private val listener: DownloadStateListener) {
    interface DownloadStateListener {
        fun onFinish(img: ArrayList<String>?)
        fun onFailed(img: ArrayList<String>?)
    }

    fun startDownload() {
        Thread {
            val paths = ArrayList<String>()
            val main = Handler(Looper.getMainLooper())
            try {
                File(dir).mkdirs()
                for (url in urls) {
                    paths.add(download(if (url.startsWith("//")) "https:$url" else url, File(dir)).path)
                }
                main.post { listener.onFinish(paths) }
            } catch (e: Exception) {
                e.printStackTrace()
                main.post { listener.onFailed(paths) }
            }
        }.start()
    }

    companion object {
        /** Saves the url's content into dir under a new name that keeps its extension. */
        fun download(url: String, dir: File): File {
            val ext = url.substringAfterLast('/').substringAfterLast('.', "jpg").take(4)
            val file = File(dir, "img_${System.nanoTime()}.$ext")
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            return file
        }
    }
}
