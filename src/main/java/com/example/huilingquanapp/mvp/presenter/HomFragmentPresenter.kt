/*
 * Serves the home fragment with three independent requests: the first home page, further pages by
 * number, and the unread notice count. Each request runs the model's observable through
 * applySchedulers. It then subscribes a NetObserver that forwards the parsed bean to the matching
 * view method, or the message to onError. None of these streams is bound to a lifecycle event, and
 * the presenter holds no context. Each callback therefore fires whenever its request ends and
 * depends on mView's null check.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.HomeBean
import com.example.huilingquanapp.mvp.bean.HomeBeanMore
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean
import com.example.huilingquanapp.mvp.contract.HomContract
import com.example.huilingquanapp.mvp.model.HomFragmentModel
import com.example.huilingquanapp.utlis.applySchedulers

class HomFragmentPresenter() : BasePresenter<HomContract.View>(), HomContract.Presenter {


    private var mHomFragmentModel: HomFragmentModel? = HomFragmentModel()

    override fun requestData() {
        mHomFragmentModel?.requestData()?.applySchedulers()?.subscribe(object :NetObserver<HomeBean>(){
            override fun onHandleSuccess(t: HomeBean, msg: String) {
                mView?.setData(t)
            }

            override fun onHandleError(msg: String) {
                mView?.onError(msg)
            }
        })
    }

    override fun loadMore(page: Int) {
        mHomFragmentModel?.loadMore(page)?.applySchedulers()?.subscribe(object :NetObserver<HomeBeanMore>(){
            override fun onHandleSuccess(t: HomeBeanMore, msg: String) {
                // Only the list field of HomeBeanMore is passed to the view; any other fields of
                // the response are not used.
                mView?.loadMore(t.list)
            }

            override fun onHandleError(msg: String) {
                mView?.onError(msg)
            }
        })
    }

    override fun getNoticeUnread() {
        mHomFragmentModel?.getNoticeUnread()?.applySchedulers()?.subscribe(object : NetObserver<NoticeUnreadBean>() {
            override fun onHandleSuccess(t: NoticeUnreadBean, msg: String) {
                mView?.getNoticeUnread(t)
            }

            override fun onHandleError(msg: String) {
                mView?.onError(msg)
            }
        })
    }

}
