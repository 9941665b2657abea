/*
 * Pairs a version string with an updatePath; both are non-null strings.
 */
package com.example.huilingquanapp.mvp.bean

data class SettingBen(
    val updatePath: String,
    val version: String
)
