package com.solnotor.mywellness.domain.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.solnotor.mywellness.common.core.data.model.Resource

/**
 * Loading, then what [stored] holds (unless [forceFetch] or it holds nothing), else what [fetch]
 * reads, handed to [store]; an error answer gives an error with its message.
 */
internal fun <T> load(
    forceFetch: Boolean = true,
    stored: () -> T? = { null },
    store: (T) -> Unit = {},
    fetch: suspend () -> T
): LiveData<Resource<T>> = liveData {
    emit(Resource.loading())
    val kept = if (forceFetch) null else stored()
    val value = kept ?: try {
        fetch().also(store)
    } catch (e: Exception) {
        emit(Resource.error(e.message ?: e.toString()))
        return@liveData
    }
    emit(Resource.success(value))
}
