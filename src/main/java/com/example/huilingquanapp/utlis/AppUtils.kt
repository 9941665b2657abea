/*
 * Reads the app's version name and tells whether a package is installed. It also keeps search
 * history as a JSON array of strings, under the key "search_history" in a store of the same name,
 * newest first and with no duplicates.
 */
package com.example.huilingquanapp.utlis

import android.content.Context
import android.content.pm.PackageManager
import com.example.huilingquanapp.MyApplication
import com.google.gson.Gson

object AppUtils {
    private const val HISTORY = "search_history"

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    /** Whether the package is installed. */
    @JvmStatic
    fun isWeixinAvilible(context: Context, packageName: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // yields false.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The search terms, newest first, each once. */
    @JvmStatic
    fun getSearchHistory(): List<String> {
        // Without a saved value the history is empty.
        val json = SPUtils.getInstance(MyApplication.instance(), HISTORY).getString(HISTORY)
            ?: return emptyList()
        return Gson().fromJson(json, Array<String>::class.java).toList()
    }

    @JvmStatic
    fun saveSearchHistory(keyword: String) {
        // Moves the keyword to the front and drops its older copy. For example, saving "b" into
        // ["a","b"] gives ["b","a"]. The list has no length limit.
        val list = listOf(keyword) + getSearchHistory().filter { it != keyword }
        SPUtils.getInstance(MyApplication.instance(), HISTORY).put(HISTORY, Gson().toJson(list))
    }

    @JvmStatic
    fun clearList() {
        // Clearing the whole store removes the history.
        SPUtils.getInstance(MyApplication.instance(), HISTORY).clear()
    }
}
