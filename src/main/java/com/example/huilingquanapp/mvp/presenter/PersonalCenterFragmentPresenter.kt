/*
 * Supplies the personal center fragment with the user's data and its unread notice count. Both
 * requests go through PersonalCenterFragmentModel, then applySchedulers, then a NetObserver that
 * sends success to a view callback and failure to onError. Unlike the activity presenters, it
 * takes no context and applies no lifecycle binding, so no destroy event ends its subscriptions
 * here.
 */
package com.example.huilingquanapp.mvp.presenter

import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean
import com.example.huilingquanapp.mvp.bean.UserBen
import com.example.huilingquanapp.mvp.contract.PersonalCenterFragmentContract
import com.example.huilingquanapp.mvp.model.PersonalCenterFragmentModel
import com.example.huilingquanapp.utlis.applySchedulers

class PersonalCenterFragmentPresenter :
        BasePresenter<PersonalCenterFragmentContract.View>(),PersonalCenterFragmentContract.Presenter {

    /**
     * Created once in init and shared by both requests.
     */
    private var mPersonalCenterFragmentModel:PersonalCenterFragmentModel? = null

    init {
        mPersonalCenterFragmentModel = PersonalCenterFragmentModel()
    }

    /**
     * 获取个人中心数据
     */
    override fun requestData() {
        // On success the UserBen goes to setData; mView?. drops it if no view is attached.
        mPersonalCenterFragmentModel?.requestData()
                ?.applySchedulers()
                ?.subscribe(object : NetObserver<UserBen>(){
                    override fun onHandleSuccess(t: UserBen, msg: String) {
                        mView?.setData(t)
                    }

                    override fun onHandleError(msg: String) {
                        mView?.onError(msg)
                    }

                })
    }

    /**
     * 获取个人中心公告未读数
     */
    override fun getNoticeUnread() {
        // On success the NoticeUnreadBean goes to the view's getNoticeUnread.
        mPersonalCenterFragmentModel?.getNoticeUnread()?.applySchedulers()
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
