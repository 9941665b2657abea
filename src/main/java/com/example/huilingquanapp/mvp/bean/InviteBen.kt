/*
 * Pairs share details with an ordered list of slider entries.
 */
package com.example.huilingquanapp.mvp.bean

data class InviteBen(
        val share: Share,
        val slider: List<Slider>
)
