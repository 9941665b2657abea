package com.example.huilingquanapp.utlis

import android.content.Context
import android.content.SharedPreferences

/**
 * One preferences file per name. put stores a String, Boolean or Int under its key.
 */
class SPUtils private constructor(context: Context, name: String) {
    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: Any) {
        val editor = sp.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
        }
        editor.apply()
    }

    fun getString(key: String, default: String? = null): String? = sp.getString(key, default)

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context, name: String) = SPUtils(context, name)

        /** The sign-in flag that login and register set and sign-out clears. */
        @JvmStatic
        fun isLogin(context: Context) = getInstance(context, "app_data").getBoolean("WhetherSign_in")
    }
}
