/*
 * Fetches share data for one goods item on a given platform and passes it to the view. skuId and
 * platform go straight to the model. The resulting stream is scheduled, bound to the activity's
 * DESTROY event and subscribed with a NetObserver.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.GoodsShareBen
import com.example.huilingquanapp.mvp.contract.ShareGoodsActivityContract
import com.example.huilingquanapp.mvp.model.ShareGoodsActivityModel
import com.example.huilingquanapp.utlis.applySchedulers
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class ShareGoodsActivityPresenter(mContext: RxAppCompatActivity) : BasePresenter<ShareGoodsActivityContract.View>(),
    ShareGoodsActivityContract.Presenter {
    private var mContext: RxAppCompatActivity? = mContext

    private var mShareGoodsActivityModel: ShareGoodsActivityModel? = ShareGoodsActivityModel()

    override fun requestData(skuId: String, platform: String) {
        // Success delivers the GoodsShareBen to setData and failure delivers its message to
        // onError; both calls are skipped when no view is attached.
        mShareGoodsActivityModel?.requestData(skuId, platform)?.applySchedulers()?.compose(mContext?.bindUntilEvent(ActivityEvent.DESTROY))
            ?.subscribe(object : NetObserver<GoodsShareBen>() {
                override fun onHandleError(msg: String) {
                    mView?.onError(msg)
                }

                override fun onHandleSuccess(t: GoodsShareBen, msg: String) {
                    mView?.setData(t)
                }
            })
    }
}
