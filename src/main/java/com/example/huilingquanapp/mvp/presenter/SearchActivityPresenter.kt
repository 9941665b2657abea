/*
 * Fetches search data for the search activity. requestData runs SearchActivityModel's request
 * through applySchedulers and binds it to the activity until DESTROY. It then passes the
 * SearchBean to setData, or the error message to onError.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.SearchBean
import com.example.huilingquanapp.mvp.contract.SearchActivityContract
import com.example.huilingquanapp.mvp.model.SearchActivityModel
import com.example.huilingquanapp.utlis.applySchedulers
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class SearchActivityPresenter(mContent: RxAppCompatActivity) :
        BasePresenter<SearchActivityContract.View>(),SearchActivityContract.Presenter {

    /**
     * Dereferenced with !! in requestData, so it must stay non-null; only the constructor sets it.
     */
    private var mContent: RxAppCompatActivity? = mContent
    private var mSearchActivityModel: SearchActivityModel? = null

    init {
        mSearchActivityModel = SearchActivityModel()
    }
    /**
     * 获取搜索数据
     */
    override fun requestData() {
        // The request takes no parameters. If no view is attached, mView?. discards the result.
        mSearchActivityModel?.requestData()
                ?.applySchedulers()
                ?.compose(mContent!!.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe(object : NetObserver<SearchBean>(){
                    override fun onHandleSuccess(t: SearchBean, msg: String) {
                        mView?.setData(t)
                    }

                    override fun onHandleError(msg: String) {
                        mView?.onError(msg)
                    }

                })
    }

}
