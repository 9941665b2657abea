package com.example.huilingquanapp.utlis

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Runs the request on the io scheduler and delivers its results on the main thread. */
fun <T> applySchedulers(observable: Observable<T>): Observable<T> =
    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@JvmName("applySchedulersTo")
fun <T> Observable<T>.applySchedulers(): Observable<T> = applySchedulers(this)
