/*
 * Pairs one Category with one Side as read-only properties.
 */
package com.example.huilingquanapp.mvp.bean

data class ClassificationBean(
    val category: Category,
    val side: Side
)
