package com.solnotor.mywellness.data.network.core.common

import com.solnotor.mywellness.sdk.android.apis.model.ErrorResponse

/**
 * The result of a server call: success with its data, or error with a message. The builders
 * (createRetrofit, createRetrofitBaseResponse, createSolnotor) are in service/api/ResponseMapping.kt.
 */
sealed class ApiResponse<out T> {
    companion object ResultFactory {
        fun <T> error(e: Exception): ApiResponse<T> = ApiErrorResponse(message = e.message ?: "")
        fun <T> success(data: T): ApiResponse<T> = ApiSuccessResponse(data = data)
    }
}

class ApiSuccessResponse<out T>(val data: T) : ApiResponse<T>()

/** [error] holds the server's error list, [originalErrorResponse] an error body in the ErrorResponse shape. */
class ApiErrorResponse<out T>(
    val message: String = "",
    val error: List<ErrorResponse>? = null,
    val originalErrorResponse: ErrorResponse? = null
) : ApiResponse<T>()
