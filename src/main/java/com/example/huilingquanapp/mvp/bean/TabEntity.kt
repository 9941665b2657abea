/*
 * Adapts a title and two icon ints to the CustomTabEntity interface.
 */
package com.example.huilingquanapp.mvp.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * Properties are mutable; each getter returns the current value.
 */
class TabEntity(
        var title: String,
        var selectedIcon: Int,
        var unSelectedIcon: Int
) : CustomTabEntity {

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
