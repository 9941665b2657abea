/*
 * Immutable holder for search page data: hot keywords, a slide list of titled links, and three
 * item lists that share one entry shape.
 */
package com.example.huilingquanapp.mvp.bean

data class SearchBean(
    val hot_keyword: HotKeyword,
    val jdlist: List<TJPlist>,
    val pddlist: List<TJPlist>,
    val slide: Slide,
    val tblist: List<TJPlist>
) {
    data class HotKeyword(
        val list: List<HotKeywordList>
    )

    data class HotKeywordList(
        val keyword: String
    )

    data class Slide(
        val list: List<SlideBen>
    )

    /**
     * Used by jdlist, pddlist and tblist alike; each entry pairs an image and name with a url.
     */
    data class TJPlist(
        val img: String,
        val name: String,
        val url: String
    )

    data class SlideBen(
        val desc: String,
        val image: String,
        val title: String,
        val url: String
    )
}
