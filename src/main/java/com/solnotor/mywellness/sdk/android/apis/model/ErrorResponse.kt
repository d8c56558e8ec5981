package com.solnotor.mywellness.sdk.android.apis.model

/** An error: the element of [BaseResponse.errors], and the shape of an error body (`{"message": …}`). */
data class ErrorResponse(val message: String? = null)
