/*
 * Converts each Resource emission into the matching Resource2 case. Data sent with loading is
 * dropped, and success data is cast to T unchecked.
 */
package com.solnotor.mywellness.extensions.lifecycle.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.library.common.data.model.Resource2

/** The same stream as [Resource2]s. */
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<Resource<T>>.toResourceLiveData(): LiveData<Resource2<T>> = map {
    when (it.status) {
        Resource.Status.LOADING -> Resource2.Loading
        Resource.Status.SUCCESS -> Resource2.Success(it.data as T)
        Resource.Status.ERROR -> Resource2.Error(it.message ?: "")
    }
}
