package com.solnotor.mywellness.common.core.data.model

/**
 * A value being loaded: loading, then success with its data or error with a message.
 */
class Resource<out T>(val status: Status, val data: T?, val message: String?) {

    enum class Status { LOADING, SUCCESS, ERROR }

    override fun toString() = "Resource($status, $data, $message)"

    companion object {
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)
        fun <T> error(message: String, data: T? = null): Resource<T> = Resource(Status.ERROR, data, message)
    }
}
