package com.solnotor.mywellness.service.api

/**
 * The backend the API clients are built on. [current] is read again on every client build, so a
 * change applies to later clients only. The default points at the backend on this machine.
 */
class Endpoints(private val baseUrl: String) {

    fun baseUrl(): String = baseUrl

    companion object {
        @JvmStatic
        var current = Endpoints("http://localhost:18080/")
    }
}
