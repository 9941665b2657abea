/*
 * Loads the customer-service data for its screen. The model's observable goes through
 * applySchedulers and is bound to the activity's DESTROY event, so the stream stops once the
 * activity is destroyed. A NetObserver then routes a ServiceBen to setData or a message to
 * onError.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.ServiceBen
import com.example.huilingquanapp.mvp.contract.CustomerServiceActivityContract
import com.example.huilingquanapp.mvp.model.CustomerServiceActivityModel
import com.example.huilingquanapp.utlis.applySchedulers
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class CustomerServiceActivityPresenter(private var mContext: RxAppCompatActivity) : BasePresenter<CustomerServiceActivityContract.View>(), CustomerServiceActivityContract.Presenter{


    private var mCustomerServiceActivityModel: CustomerServiceActivityModel? = CustomerServiceActivityModel()

    override fun requestData() {
        mCustomerServiceActivityModel?.requestData()?.applySchedulers()?.
        compose(mContext.bindUntilEvent(ActivityEvent.DESTROY))?.
        subscribe(object : NetObserver<ServiceBen>() {
            // mView is nullable, so a callback that arrives while no view is attached is dropped
            // without effect.
            override fun onHandleSuccess(t: ServiceBen, msg: String) {
                mView?.setData(t)
            }

            override fun onHandleError(msg: String) {
                mView?.onError(msg)
            }
        })
    }
}
