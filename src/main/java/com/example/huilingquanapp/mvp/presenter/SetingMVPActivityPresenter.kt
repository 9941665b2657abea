/*
 * Loads the settings data for an activity and hands it to the attached view. requestData asks the
 * model for a stream, runs it through applySchedulers and binds it to the activity lifecycle. It
 * then subscribes a NetObserver that sends success to setData and failure to onError.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.SettingBen
import com.example.huilingquanapp.mvp.contract.SetingMVPActivityContract
import com.example.huilingquanapp.mvp.model.SetingMVPActivityModel
import com.example.huilingquanapp.utlis.applySchedulers
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class SetingMVPActivityPresenter(mContext: RxAppCompatActivity) : BasePresenter<SetingMVPActivityContract.View>(),
    SetingMVPActivityContract.Presenter {

    private var mContext: RxAppCompatActivity? = mContext

    private var mSetingMVPActivityModel: SetingMVPActivityModel? = SetingMVPActivityModel()

    override fun requestData() {
        // The !! holds because mContext is private and is only assigned from the non-null
        // constructor argument; mView uses a safe call, so a detached view just drops the result.
        mSetingMVPActivityModel?.requestData()
            ?.applySchedulers()
            // ends the subscription when the activity is destroyed
            ?.compose(mContext!!.bindUntilEvent(ActivityEvent.DESTROY))
            ?.subscribe(object : NetObserver<SettingBen>() {
                override fun onHandleSuccess(t: SettingBen, msg: String) {
                    mView?.setData(t)
                }

                override fun onHandleError(msg: String) {
                    mView?.onError(msg)
                }

            })
    }
}
