package com.solnotor.mywellness.library.common.data.model

/** A value being loaded (the newer form of Resource): loading, then success or error. */
sealed class Resource2<out T> {
    object Loading : Resource2<Nothing>()
    data class Success<out T>(val data: T) : Resource2<T>()
    data class Error(val message: String) : Resource2<Nothing>()
}
