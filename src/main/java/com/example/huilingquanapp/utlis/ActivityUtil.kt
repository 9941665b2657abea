package com.example.huilingquanapp.utlis

import android.app.Activity

/** The product detail pages that are open, oldest first. */
class ActivityUtil private constructor() {
    val activityList = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activityList.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityList.remove(activity)
    }

    /** Finishes the oldest activity in the list. */
    fun removeOldActivity() {
        if (activityList.isNotEmpty()) activityList.removeAt(0).finish()
    }

    companion object {
        private val manager = ActivityUtil()

        @JvmStatic
        fun getAppManager() = manager
    }
}
