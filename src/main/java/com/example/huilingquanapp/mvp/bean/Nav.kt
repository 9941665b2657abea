/*
 * Wraps the list of navigation entries shown as home screen icons.
 */
package com.example.huilingquanapp.mvp.bean

data class Nav(
    val list: List<NavItem>
)
