package com.solnotor.mywellness.sdk.android.apis.model

/** The backend's answer: its data, a message to show the user, and the errors (each with a message). */
data class BaseResponse<T>(val data: T? = null, val message: String? = null, val errors: List<ErrorResponse>? = null)
