/*
 * Wraps a goods list; a plain class, so equality is by reference.
 */
package com.example.huilingquanapp.mvp.bean

class HomeBeanMore(
        val list: List<Goods>
)
