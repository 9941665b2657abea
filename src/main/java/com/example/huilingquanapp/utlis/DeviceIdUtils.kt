/*
 * Hashes the system's ANDROID_ID with MD5 into a lowercase hex string.
 */
package com.example.huilingquanapp.utlis

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

object DeviceIdUtils {
    /** The MD5 hex of the device's id. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // Each of the 16 digest bytes becomes two hex digits, because %02x formats a negative Byte
        // as its unsigned value, giving 32 characters.
        return MessageDigest.getInstance("MD5").digest(id.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
