package com.solnotor.mywellness.common.core.data.model

import androidx.lifecycle.Observer

/**
 * Observes a [Resource] and hands each state to its callback; loading and error do nothing unless
 * overridden.
 */
abstract class ApiCallback<T> : Observer<Resource<T>> {

    override fun onChanged(value: Resource<T>) {
        when (value.status) {
            Resource.Status.LOADING -> onLoading()
            Resource.Status.SUCCESS -> onSuccess(value.data as T)
            Resource.Status.ERROR -> onError(value.data, value.message ?: "")
        }
    }

    open fun onLoading() {}

    open fun onError(data: T?, message: String) {}

    abstract fun onSuccess(data: T)
}
