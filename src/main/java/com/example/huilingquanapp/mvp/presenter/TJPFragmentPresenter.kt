/*
 * Drives a paged, filtered goods list. requestData and loadMore pass the same eight filter
 * arguments to the matching model call, schedule the stream and subscribe, and differ only in
 * which view method receives the list. The presenter stores no page number or filters, so the
 * caller must resend them each time and raise page for the next load.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.Goods
import com.example.huilingquanapp.mvp.contract.TJPFragmentContract
import com.example.huilingquanapp.mvp.model.TJPFragmentModel
import com.example.huilingquanapp.utlis.applySchedulers

class TJPFragmentPresenter : BasePresenter<TJPFragmentContract.View>(), TJPFragmentContract.Presenter {

    private var mTJPFragmentModel: TJPFragmentModel? = TJPFragmentModel()

    override fun requestData(page: Int, keyword: String, platform: String, coupon: Boolean, sortName: String, sort: String, minprice: String, maxprice: String) {
        mTJPFragmentModel?.requestData(page, keyword, platform, coupon, sortName, sort, minprice, maxprice)
            ?.applySchedulers()
            ?.subscribe(object : NetObserver<List<Goods>>() {
                override fun onHandleSuccess(t: List<Goods>, msg: String) {
                    mView?.setData(t)
                }

                override fun onHandleError(msg: String) {
                    mView?.onError(msg)
                }

            })
    }

    /**
     * Results go to the view's loadMore instead of setData, which keeps follow-up pages apart from
     * a fresh query on the view side; like requestData, no lifecycle binding is composed here.
     */
    override fun loadMore(page: Int, keyword: String, platform: String, coupon: Boolean, sortName: String, sort: String, minprice: String, maxprice: String) {
        mTJPFragmentModel?.loadMore(page, keyword, platform, coupon, sortName, sort, minprice, maxprice)
            ?.applySchedulers()
            ?.subscribe(object : NetObserver<List<Goods>>() {
                override fun onHandleSuccess(t: List<Goods>, msg: String) {
                    mView?.loadMore(t)
                }

                override fun onHandleError(msg: String) {
                    mView?.onError(msg)
                }

            })
    }
}
