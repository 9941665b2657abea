/*
 * Sends feedback text through the model and reports the outcome to the view, with the request
 * bound to the host activity's DESTROY event.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.contract.FeedbackActivityContract
import com.example.huilingquanapp.mvp.model.FeedbackActivityModel
import com.example.huilingquanapp.utlis.applySchedulers
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class FeedbackActivityPresenter(private var mContext: RxAppCompatActivity) : BasePresenter<FeedbackActivityContract.View>(), FeedbackActivityContract.Presenter{

    private var mFeedbackActivityModel: FeedbackActivityModel? = FeedbackActivityModel()

    override fun requestData(content : String) {
        mFeedbackActivityModel?.requestData(content)?.applySchedulers()?.
        compose(mContext.bindUntilEvent(ActivityEvent.DESTROY))?.
        subscribe(object : NetObserver<Any>() {
            override fun onHandleSuccess(t: Any, msg: String) {
                mView?.setData(t,msg)
            }

            // A failure carries only a message, with no payload.
            override fun onHandleError(msg: String) {
                mView?.onError(msg)
            }
        })
    }
}
