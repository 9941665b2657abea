package com.example.huilingquanapp.utlis

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * One live value per key, shared by all callers. An observer gets only the values set after it
 * started observing, so an old event (a used login code, a finished screen) is not delivered again.
 */
class LiveDataBus private constructor() {
    private val bus = HashMap<String, BusLiveData<*>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> =
        bus.getOrPut(key) { BusLiveData<T>() } as MutableLiveData<T>

    private class BusLiveData<T> : MutableLiveData<T>() {
        private var version = 0

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val start = version
            super.observe(owner, Observer<T> { if (version > start) observer.onChanged(it) })
        }
    }

    companion object {
        private val instance = LiveDataBus()

        @JvmStatic
        fun get() = instance
    }
}
