/*
 * Drives the activity list screen for a given type. requestData fetches a page and hands the whole
 * ActivityIndexBean to the view. loadMore fetches a further page and forwards only its goods list.
 * Both calls pass the model's observable through applySchedulers and bind it to the host
 * activity's DESTROY event. Each then subscribes a NetObserver whose success and error hooks reach
 * the view through the nullable mView.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.ActivityIndexBean
import com.example.huilingquanapp.mvp.contract.ActivePageActivityContract
import com.example.huilingquanapp.mvp.model.ActivePageActivityModel
import com.example.huilingquanapp.utlis.applySchedulers
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class ActivePageActivityPresenter(private var mContext: RxAppCompatActivity) : BasePresenter<ActivePageActivityContract.View>(), ActivePageActivityContract.Presenter{

    private var mActivePageActivityModel: ActivePageActivityModel? = ActivePageActivityModel()

    override fun requestData(type: String,page: Int) {
        mActivePageActivityModel?.requestData(type,page)?.applySchedulers()?.
        compose(mContext.bindUntilEvent(ActivityEvent.DESTROY))?.
        subscribe(object : NetObserver<ActivityIndexBean>() {
            override fun onHandleSuccess(t: ActivityIndexBean, msg: String) {
                mView?.setData(t)
            }

            override fun onHandleError(msg: String) {
                mView?.onError(msg)
            }
        })
    }

    /**
     * If the returned goods list is empty, nothing is called on the view, so a page with zero
     * items produces neither a loadMore nor an onError callback.
     */
    override fun loadMore(type: String,page: Int) {
        mActivePageActivityModel?.loadMore(type,page)?.applySchedulers()?.
        compose(mContext.bindUntilEvent(ActivityEvent.DESTROY))?.
        subscribe(object : NetObserver<ActivityIndexBean>() {
            override fun onHandleSuccess(t: ActivityIndexBean, msg: String) {
                if (t.goods.isNotEmpty()) mView?.loadMore(t.goods)
            }

            override fun onHandleError(msg: String) {
                mView?.onError(msg)
            }
        })
    }
}
