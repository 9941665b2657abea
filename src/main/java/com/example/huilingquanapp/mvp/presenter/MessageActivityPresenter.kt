/*
 * Drives the message screen's notice data. Each request method calls MessageActivityModel and
 * passes the stream through applySchedulers. It then ties the stream to the activity with
 * bindUntilEvent(DESTROY) and hands the result to a view callback, or the message to onError. The
 * model is built once in init and shared by all four requests. They keep no other state, so they
 * can be called in any order.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.NoticeBean
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean
import com.example.huilingquanapp.mvp.contract.MessageActivityContract
import com.example.huilingquanapp.mvp.model.MessageActivityModel
import com.example.huilingquanapp.utlis.applySchedulers
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class MessageActivityPresenter(mContext: RxAppCompatActivity) :
        BasePresenter<MessageActivityContract.View>(),MessageActivityContract.Presenter {

    /**
     * The activity whose lifecycle ends each request at DESTROY; only the constructor assigns it.
     */
    private var mContext: RxAppCompatActivity? = mContext
    private var mMessageActivityModel: MessageActivityModel? = null

    init {
        mMessageActivityModel = MessageActivityModel()
    }

    /**
     * 获取列表数据
     */
    override fun requestData(page: Int, pageSize: Int, sort: String) {
        // A null anywhere along the ?. chain ends it silently. The view callbacks use mView?., so
        // a result that arrives after the view is gone is dropped. On success the notice list goes
        // to setData.
        mMessageActivityModel?.requestData(page,pageSize,sort)?.applySchedulers()
                ?.compose(mContext?.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe(object :NetObserver<List<NoticeBean>>(){
                    override fun onHandleSuccess(t: List<NoticeBean>, msg: String) {
                        mView?.setData(t)
                    }

                    override fun onHandleError(msg: String) {
                        mView?.onError(msg)
                    }

                })
    }

    /**
     * 上拉加载接口
     */
    override fun loadMore(page: Int, pageSize: Int, sort: String) {
        // Takes the same page, pageSize and sort arguments as requestData. It calls the model's
        // loadMore instead, and the results go to the view's loadMore callback rather than
        // setData.
        mMessageActivityModel?.loadMore(page,pageSize,sort)?.applySchedulers()
                ?.compose(mContext?.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe(object : NetObserver<List<NoticeBean>>(){
                    override fun onHandleSuccess(t: List<NoticeBean>, msg: String) {
                        mView?.loadMore(t)
                    }

                    override fun onHandleError(msg: String) {
                        mView?.onError(msg)
                    }

                })
    }

    /**
     * 设置公告为已读
     */
    override fun setNoticeRead(id: String) {
        // Marks the notice with this id as read. The reply is read as a list of NoticeBean and
        // forwarded to the view's setNoticeRead.
        mMessageActivityModel?.setNoticeRead(id)?.applySchedulers()
                ?.compose(mContext?.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe(object : NetObserver<List<NoticeBean>>(){
                    override fun onHandleSuccess(t: List<NoticeBean>, msg: String) {
                        mView?.setNoticeRead(t)
                    }

                    override fun onHandleError(msg: String) {
                        mView?.onError(msg)
                    }

                })
    }

    /**
     * 获取公告未读数
     */
    override fun getNoticeUnread() {
        // Takes no arguments and yields a single NoticeUnreadBean rather than a list. Failures
        // share the onError path with the other requests.
        mMessageActivityModel?.getNoticeUnread()?.applySchedulers()
                ?.compose(mContext?.bindUntilEvent(ActivityEvent.DESTROY))
            ?.subscribe(object : NetObserver<NoticeUnreadBean>(){
                override fun onHandleSuccess(t: NoticeUnreadBean, msg: String) {
                    mView?.getNoticeUnread(t)
                }

                override fun onHandleError(msg: String) {
                    mView?.onError(msg)

                }

            })

    }
}
