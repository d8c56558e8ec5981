/*
 * Backend stand-in (see Backend.kt): the API clients' route. GET or POST /api/echo answers what the
 * request asks for: a BaseResponse whose data is the request's method, headers (names in lower case)
 * and body, with the `message` query value and one error for each `error` value (then no data),
 * under the status `code` (200 by default). An error status answers in the `shape` asked:
 * "error" ({"message": …}), "text" (not JSON) or else a BaseResponse.
 */
package com.solnotor.stub

import okhttp3.mockwebserver.MockResponse

internal fun Backend.apiRoutes() {
    for (method in listOf("GET", "POST")) route(method, "/api/echo") { echo(it) }
}

private fun Backend.echo(call: Backend.Call): MockResponse {
    val code = call.query("code")?.toInt() ?: 200
    val message = call.query("message")
    val errors = call.request.requestUrl!!.queryParameterValues("error").map { mapOf("message" to it) }
    val data = mapOf(
        "method" to call.request.method,
        "headers" to call.request.headers.associate { (name, value) -> name.lowercase() to value },
        "body" to call.body
    )
    return when (if (code < 400) "base" else call.query("shape")) {
        "error" -> error(code, message ?: "")
        "text" -> MockResponse().setResponseCode(code).setBody("<html>Error $code</html>")
        else -> json(mapOf("data" to data.takeIf { errors.isEmpty() }, "message" to message, "errors" to errors), code)
    }
}
