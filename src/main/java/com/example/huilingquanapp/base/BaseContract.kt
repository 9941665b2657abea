/*
 * Contracts for a presenter that attaches to and detaches from a view.
 */
package com.example.huilingquanapp.base

interface BaseContract {
    interface BasePresenter<T> {
        fun attachView(view: T)//关联视图
        fun detachView()//结束关联
    }

    interface BaseView {}
}
