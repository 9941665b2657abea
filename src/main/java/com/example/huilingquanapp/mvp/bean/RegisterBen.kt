/*
 * Carries a single auth string.
 */
package com.example.huilingquanapp.mvp.bean

/**
 * A plain class, not a data class, so instances compare by identity.
 */
class RegisterBen(
    val auth: String
)
