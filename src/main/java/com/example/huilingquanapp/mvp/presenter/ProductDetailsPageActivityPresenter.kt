/*
 * Loads a product's details and starts a purchase for that product, both keyed by skuid and
 * platform. Each call runs from ProductDetailsPageActivityModel through applySchedulers and a
 * DESTROY-bound lifecycle transformer. It then reaches a NetObserver, which sends success to a
 * view callback and failure to onError. The two requests share only the model and the activity, so
 * they can run in either order.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.GoodsBuyBean
import com.example.huilingquanapp.mvp.bean.ProductDetailsBean
import com.example.huilingquanapp.mvp.contract.ProductDetailsPageActivityContract
import com.example.huilingquanapp.mvp.model.ProductDetailsPageActivityModel
import com.example.huilingquanapp.utlis.applySchedulers
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class ProductDetailsPageActivityPresenter(mContext: RxAppCompatActivity) :
        BasePresenter<ProductDetailsPageActivityContract.View>(),ProductDetailsPageActivityContract.Presenter {

    /**
     * Must be non-null, because both requests dereference it with !!. A null here would throw
     * NullPointerException before any subscription is made. Only the constructor sets it.
     */
    private var mContext: RxAppCompatActivity? = mContext
    private var mProductDetailsPageActivityModel: ProductDetailsPageActivityModel? = null

    init {
        mProductDetailsPageActivityModel = ProductDetailsPageActivityModel()
    }

    /**
     * 请求详情数据
     * @param skuid 商品ID
     * @param platform 平台
     */
    override fun requestData(skuid: String, platform: String) {
        // On success the ProductDetailsBean goes to setData. Once the activity reaches DESTROY,
        // the stream ends and no callback fires.
        mProductDetailsPageActivityModel?.requestData(skuid,platform)?.applySchedulers()
                ?.compose(mContext!!.bindUntilEvent(ActivityEvent.DESTROY))
                ?.subscribe(object : NetObserver<ProductDetailsBean>(){
                    override fun onHandleSuccess(t: ProductDetailsBean, msg: String) {
                        mView?.setData(t)
                    }

                    override fun onHandleError(msg: String) {
                        mView?.onError(msg)
                    }

                })
    }

    /**
     * 购买商品
     * @param skuid 商品ID
     * @param platform 平台
     */
    override fun requestDataGoodsBuy(skuid: String, platform: String) {
        // Calls the model's goodsBuy rather than requestData. The GoodsBuyBean reply goes to
        // setDataGoodsBuy, not setData.
        mProductDetailsPageActivityModel?.goodsBuy(skuid,platform)?.applySchedulers()
            ?.compose(mContext!!.bindUntilEvent(ActivityEvent.DESTROY))
            ?.subscribe(object : NetObserver<GoodsBuyBean>(){
                override fun onHandleSuccess(t: GoodsBuyBean, msg: String) {
                    mView?.setDataGoodsBuy(t)
                }

                override fun onHandleError(msg: String) {
                    mView?.onError(msg)
                }

            })
    }

}
