/*
 * Turns Retrofit and SDK responses into ApiSuccessResponse or ApiErrorResponse. On a successful
 * HTTP response, the body is checked for a non-empty errors list, and the first error's message
 * becomes the result's message. On a non-successful response, parseResponseBody reads the error
 * body as ErrorResponse first and as BaseResponse second. When a context is supplied, any
 * non-blank message in the body is shown as a toast for the current account. zip merges two
 * results into one.
 */
package com.solnotor.mywellness.service.api

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solnotor.mywellness.data.network.core.common.ApiErrorResponse
import com.solnotor.mywellness.data.network.core.common.ApiResponse
import com.solnotor.mywellness.data.network.core.common.ApiResponse.ResultFactory
import com.solnotor.mywellness.data.network.core.common.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.sdk.android.apis.model.ErrorResponse
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountUtils
import com.solnotor.mywellness.sdk.android.common.internalInterface.result.SdkResponse
import java.io.Reader
import retrofit2.Response

/**
 * Message handling happens before any check, so a toast can appear even when the result is an
 * error. A null body gives a default error. A body that is not a BaseResponse is always a success.
 */
fun <T> ResultFactory.createRetrofit(response: Response<T>, context: Context? = null): ApiResponse<T> =
    if (response.isSuccessful) {
        val data = response.body()
        showMessage((data as? BaseResponse<*>)?.message, context)
        if (data == null) {
            ApiErrorResponse()
        } else {
            if (((data as? BaseResponse<*>)?.errors?.isEmpty() == false)) ApiErrorResponse(
                message = ((data as BaseResponse<*>).errors?.firstOrNull()?.message ?: ""),
                error = (data as BaseResponse<*>).errors
            ) else ApiSuccessResponse(data = data)
        }
    } else {
        // A non-successful response must carry an error body, and its character stream is handed
        // to the parser.
        parseResponseBody(
            response.errorBody()!!.charStream(),
            context
        )
    }

/**
 * Unlike createRetrofit, this unwraps the inner data into the success result, and it shows no
 * toast when the body is null.
 */
fun <T> ResultFactory.createRetrofitBaseResponse(
    response: Response<BaseResponse<T>>,
    context: Context? = null
): ApiResponse<T> =
    if (response.isSuccessful) {
        val data = response.body()
        if (data == null) {
            ApiErrorResponse()
        } else {
            showMessage(data.message, context)
            // A null or empty errors list counts as success.
            if (((data.errors?.isEmpty() == false))) {
                ApiErrorResponse(
                    message = (data.errors?.firstOrNull()?.message ?: ""),
                    error = data.errors
                )
            } else {
                ApiSuccessResponse(data = data.data!!)
            }
        }
    } else {
        parseResponseBody(response.errorBody()!!.charStream(), context)
    }

/**
 * Builds an error response from an error body, read first as ErrorResponse and else as BaseResponse
 */
private fun <T> parseResponseBody(
    body: Reader,
    context: Context? = null
): ApiErrorResponse<T> {
    return try {
        // The text is read once because the Reader cannot be read again, and both Gson parses need
        // it.
        val text = body.readText()
        val errorResponse =
            Gson().fromJson(text, ErrorResponse::class.java)
        // A missing or blank message means the body is not treated as an ErrorResponse. It is
        // reparsed as a BaseResponse, and that message is toasted.
        if (errorResponse.message.isNullOrBlank()) {
            val response: BaseResponse<T> = Gson().fromJson(
                text,
                object : TypeToken<BaseResponse<T>>() {}.type
            )
            showMessage(response.message, context)
            ApiErrorResponse(
                message = (response.errors?.firstOrNull()?.message ?: ""),
                error = response.errors
            )

        } else {
            ApiErrorResponse(
                message = errorResponse.message!!,
                originalErrorResponse = errorResponse
            )
        }
    } catch (e: Exception) {
        // Any failure while reading or parsing gives an error with an empty message. This includes
        // empty text, for which Gson returns null.
        ApiErrorResponse<T>("")
    }
}

private fun showMessage(message: String?, context: Context?) {
    // Shows nothing when there is no context or the message is null or blank.
    if (!message.isNullOrBlank() && context != null) {
        val account = AccountUtils.account(context)
        AccountUtils.showToast(context, account, message)
    }
}

fun <T> ResultFactory.createSolnotor(response: SdkResponse<T>): ApiResponse<T> {
    // The result is an error when errors is non-empty or data is null. A failure caused only by
    // null data has an empty message.
    return if (((response.errors?.isEmpty() == false) || response.data == null)) ApiErrorResponse(
        message = (response.errors
            .firstOrNull()?.message ?: ""),
        error = response.errors
    ) else ApiSuccessResponse(data = response.data)
}

/**
 * Combines two responses with [result] when [predicate] holds, by default when both succeeded
 */
fun <X, Y, Z> zip(
    respX: ApiResponse<X>,
    respY: ApiResponse<Y>,
    predicate: (ApiResponse<X>, ApiResponse<Y>) -> Boolean = { x, y ->
        x is ApiSuccessResponse<*> && y is ApiSuccessResponse<*>
    },
    result: (X, Y) -> Z
): ApiResponse<Z> {
    // A custom predicate must return true only when both responses are ApiSuccessResponse, because
    // both are cast before result runs. A false predicate gives an error wrapping a new,
    // messageless Exception.
    return if (!predicate(respX, respY)) ResultFactory.error(Exception())
    else ResultFactory.success(
        result(
            (respX as ApiSuccessResponse<X>).data,
            (respY as ApiSuccessResponse<Y>).data
        )
    )
}
