/*
 * Settings contract, declared as a class rather than an interface, that only nests the view and
 * presenter interfaces; requestData supplies a SettingBen.
 */
package com.example.huilingquanapp.mvp.contract

import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.mvp.bean.SettingBen

public class SetingMVPActivityContract {

    interface View : BaseContract.BaseView {
        fun setData(t: SettingBen)
        fun onError(msg: String)

    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun requestData()

    }
}
