/*
 * Measures and deletes app cache data. getCacheSize adds up the bytes under two folders
 * recursively and formats the total in the largest unit it reaches. The clean functions empty the
 * internal cache, the files folder or the external cache while leaving the folders in place.
 */
package com.example.huilingquanapp.utlis

import android.content.Context
import android.os.Environment
import java.io.File
import java.util.Locale

object CacheClear {
    /** The size of everything under both folders, e.g. "0Byte", "12.50KB", "3.20MB". */
    @JvmStatic
    fun getCacheSize(filesDir: File, cacheDir: File): String {
        val size = folderSize(filesDir) + folderSize(cacheDir)
        return when {
            // For example, 12800 bytes is under 1048576, so it prints as 12800 / 1024 = "12.50KB".
            size < 1024 -> "${size}Byte"
            size < 1024 * 1024 -> String.format(Locale.US, "%.2fKB", size / 1024.0)
            size < 1024 * 1024 * 1024 -> String.format(Locale.US, "%.2fMB", size / 1048576.0)
            else -> String.format(Locale.US, "%.2fGB", size / 1073741824.0)
        }
    }

    /**
     * A missing folder, or one whose listing fails, counts as 0.
     */
    private fun folderSize(file: File?): Long =
        if (file == null || !file.exists()) 0 else if (file.isFile) file.length()
        else file.listFiles()?.sumOf { folderSize(it) } ?: 0

    private fun deleteContents(dir: File?) {
        // Only the folder's contents are deleted, not the folder itself.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    @JvmStatic
    fun cleanInternalCache(context: Context) = deleteContents(context.cacheDir)

    @JvmStatic
    fun cleanFiles(context: Context) = deleteContents(context.filesDir)

    @JvmStatic
    fun cleanExternalCache(context: Context) {
        // The external cache is touched only while external storage is mounted.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteContents(context.externalCacheDir)
        }
    }
}
