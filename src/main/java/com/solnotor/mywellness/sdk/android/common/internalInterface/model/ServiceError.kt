package com.solnotor.mywellness.sdk.android.common.internalInterface.model

/** One error a service reported. */
data class ServiceError(val errorMessage: String)
