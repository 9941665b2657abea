/*
 * Both methods have empty bodies, so calling them sends no request.
 */
package com.example.huilingquanapp.mvp.model

class TJpActivePageActivityModel {
    /**
     * 首次获取数据
     */
    fun requestData() {}
    /**
     * 加载更多
     */
    fun loadMore() {}

}
