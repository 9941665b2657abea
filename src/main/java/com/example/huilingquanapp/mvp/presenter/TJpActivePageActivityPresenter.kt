/*
 * Forwards requestData and loadMore straight to the model without subscribing or reading any
 * return value, so this presenter never calls the view itself.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.contract.TJpActivePageActivityContract
import com.example.huilingquanapp.mvp.model.TJpActivePageActivityModel

class TJpActivePageActivityPresenter : BasePresenter<TJpActivePageActivityContract.View>(),
    TJpActivePageActivityContract.Presenter {

    private var mTJpActivePageActivityModel: TJpActivePageActivityModel? = TJpActivePageActivityModel()

    override fun requestData() {
        mTJpActivePageActivityModel?.requestData()
    }

    /**
     * Takes no page argument, unlike the list fragment presenter.
     */
    override fun loadMore() {
        mTJpActivePageActivityModel?.loadMore()
    }
}
