package com.solnotor.mywellness.sdk.android.arch.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.data.network.core.common.ApiErrorResponse
import com.solnotor.mywellness.data.network.core.common.ApiResponse
import com.solnotor.mywellness.data.network.core.common.ApiSuccessResponse
import kotlinx.coroutines.Dispatchers

/**
 * A value kept in storage and fetched from the server: emits loading, then the stored value when
 * [useCache] is set and [shouldFetch] does not ask for the server, else fetches, saves the answer
 * and emits what storage then holds (an error answer emits its message with the stored value).
 */
abstract class NetworkBoundResource<ResultType, RequestType>(private val useCache: Boolean) {

    protected abstract suspend fun createCall(): ApiResponse<RequestType>
    protected abstract suspend fun loadFromDb(): ResultType?
    protected abstract suspend fun saveCallResult(item: RequestType)
    protected abstract suspend fun shouldFetch(data: ResultType?): Boolean

    fun asLiveData(): LiveData<Resource<ResultType>> = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        val stored = loadFromDb()
        if (useCache && stored != null && !shouldFetch(stored)) return@liveData emit(Resource.success(stored))
        when (val response = createCall()) {
            is ApiSuccessResponse -> {
                saveCallResult(response.data)
                emit(loadFromDb()?.let { Resource.success(it) } ?: Resource.error(""))
            }
            is ApiErrorResponse -> emit(Resource.error(response.message, stored))
        }
    }
}
