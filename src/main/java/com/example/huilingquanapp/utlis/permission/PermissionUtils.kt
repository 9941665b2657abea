package com.example.huilingquanapp.utlis.permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface OnPermissionsTaskListener {
    fun onPermissionsTask()
    fun onDenied()
    fun onNeverAskAgain()
}

/**
 * Calls onPermissionsTask when every permission is granted; otherwise asks for the missing ones
 * through a fragment without a view, and reports the answer.
 */
fun permissionCheck(activity: FragmentActivity, permissions: Array<String>, listener: OnPermissionsTaskListener) {
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) {
        listener.onPermissionsTask()
        return
    }
    val fragment = PermissionFragment()
    fragment.permissions = missing.toTypedArray()
    fragment.listener = listener
    activity.supportFragmentManager.beginTransaction().add(fragment, "permissionCheck").commitAllowingStateLoss()
}

class PermissionFragment : Fragment() {
    var permissions: Array<String> = arrayOf()
    var listener: OnPermissionsTaskListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (permissions.isNotEmpty()) requestPermissions(permissions, 1)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val denied = permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }
        when {
            denied.isEmpty() -> listener?.onPermissionsTask()
            denied.any { !shouldShowRequestPermissionRationale(it) } -> listener?.onNeverAskAgain()
            else -> listener?.onDenied()
        }
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }
}
