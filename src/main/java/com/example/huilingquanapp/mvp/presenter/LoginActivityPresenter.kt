/*
 * Exchanges a login code for a LoginBen through the model, with the request bound to the host
 * activity's DESTROY event. The result goes to setData, or the error message to onError.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.LoginBen
import com.example.huilingquanapp.mvp.contract.LoginActivityContract
import com.example.huilingquanapp.mvp.model.LoginActivityModel
import com.example.huilingquanapp.utlis.applySchedulers
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class LoginActivityPresenter(mContext: RxAppCompatActivity) : BasePresenter<LoginActivityContract.View>(), LoginActivityContract.Presenter{


    private var mLoginActivityModel : LoginActivityModel? = LoginActivityModel()

    /**
     * The constructor argument is kept as a nullable property, which is why compose below reaches
     * bindUntilEvent through ?.
     */
    private var mContext: RxAppCompatActivity? = mContext


    override fun requestData(code: String) {
        mLoginActivityModel?.requestData(code)?.applySchedulers()?.
        compose(mContext?.bindUntilEvent(ActivityEvent.DESTROY))?.
        subscribe(object : NetObserver<LoginBen>() {
            // The error hook is declared before the success hook here; the order of these
            // overrides has no bearing on which one NetObserver invokes.
            override fun onHandleError(msg: String) {
                mView?.onError(msg)
            }

            override fun onHandleSuccess(t: LoginBen, msg: String) {
                mView?.setData(t)
            }
        })
    }
}
