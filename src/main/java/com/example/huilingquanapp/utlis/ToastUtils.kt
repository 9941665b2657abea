package com.example.huilingquanapp.utlis

import android.content.Context
import android.widget.Toast

fun showToast(context: Context, msg: String) {
    Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastOn")
fun Context.showToast(msg: String) = showToast(this, msg)
