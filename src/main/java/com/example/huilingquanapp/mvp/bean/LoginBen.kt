/*
 * Holds auth and register strings together as one immutable value.
 */
package com.example.huilingquanapp.mvp.bean

data class LoginBen(
        val auth: String,
        val register: String
)
