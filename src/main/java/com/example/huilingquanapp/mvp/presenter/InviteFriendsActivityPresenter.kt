/*
 * Fetches the invite-friends data on each requestData call and runs it through applySchedulers. It
 * ties the stream to the activity's DESTROY event and passes the InviteBen to setData or the
 * message to onError.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.InviteBen
import com.example.huilingquanapp.mvp.contract.InviteFriendsActivityContract
import com.example.huilingquanapp.mvp.model.InviteFriendsActivityModel
import com.example.huilingquanapp.utlis.applySchedulers
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class InviteFriendsActivityPresenter(private var mContext: RxAppCompatActivity) : BasePresenter<InviteFriendsActivityContract.View>(), InviteFriendsActivityContract.Presenter{

    /**
     * The model is created with the presenter and is not reassigned in this class. If it were
     * null, the ?. chain would skip the request and neither callback would fire.
     */
    private var mInviteFriendsActivityModel :InviteFriendsActivityModel? = InviteFriendsActivityModel()

    override fun requestData() {
        mInviteFriendsActivityModel?.requestData()?.applySchedulers()?.
        compose(mContext.bindUntilEvent(ActivityEvent.DESTROY))?.
        subscribe(object : NetObserver<InviteBen>() {
            override fun onHandleSuccess(t: InviteBen, msg: String) {
                mView?.setData(t)
            }

            override fun onHandleError(msg: String) {
                mView?.onError(msg)
            }
        })
    }
}
