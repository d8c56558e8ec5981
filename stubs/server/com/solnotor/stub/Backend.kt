/*
 * Backend stand-in: a small working replacement for the app's servers (they can't be had here).
 * A real HTTP server on this machine (OkHttp's MockWebServer does the HTTP; the handlers are ours),
 * listening on localhost:PORT, the address the app's service-address settings name. State is kept in
 * memory, seeded from the JSON files in stubs/server/data, and every answer is computed from that
 * state and the request. Each area registers its routes in its own file (see Routes.kt).
 */
package com.solnotor.stub

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress

object Backend : Dispatcher() {
    const val PORT = 18080

    class Call(val request: RecordedRequest, val match: MatchResult) {
        fun query(name: String): String? = request.requestUrl!!.queryParameter(name)
        fun header(name: String): String? = request.getHeader(name)
        val body: JsonElement by lazy { request.body.clone().readUtf8().let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it) } }
        fun group(i: Int): String = match.groupValues[i]
    }

    private class Route(val method: String, val path: Regex, val handler: (Call) -> MockResponse)

    val gson = Gson()
    private val routes = mutableListOf<Route>()
    private var server: MockWebServer? = null

    /** The state, one JSON document a data file (name without .json), reloaded by [reset]. */
    val state = mutableMapOf<String, JsonElement>()

    /** Requests served, newest last, so that a test can check what the app sent. */
    val requests = mutableListOf<RecordedRequest>()

    fun route(method: String, path: String, handler: (Call) -> MockResponse) {
        routes += Route(method, Regex(path), handler)
    }

    /** Starts the server once per process (idempotent) and resets its state. */
    @Synchronized
    fun start(): Backend {
        if (server == null) {
            installRoutes()
            server = MockWebServer().apply {
                dispatcher = this@Backend
                start(InetAddress.getByName("localhost"), PORT)
            }
        }
        reset()
        return this
    }

    fun url(path: String = ""): String = "http://localhost:$PORT/${path.removePrefix("/")}"

    @Synchronized
    fun reset() {
        state.clear()
        requests.clear()
        dataDir().listFiles { f -> f.name.endsWith(".json") }?.forEach {
            state[it.name.removeSuffix(".json")] = JsonParser.parseString(it.readText())
        }
    }

    private fun dataDir(): File {
        var dir: File? = File("").absoluteFile
        while (dir != null && !File(dir, "stubs/server/data").isDirectory) dir = dir.parentFile
        return File(dir ?: File("."), "stubs/server/data")
    }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        requests += request
        val path = request.requestUrl!!.encodedPath
        for (r in routes) {
            if (r.method != request.method) continue
            val m = r.path.matchEntire(path) ?: continue
            return try {
                r.handler(Call(request, m))
            } catch (e: Exception) {
                error(500, e.toString())
            }
        }
        return error(404, "No route for ${request.method} $path")
    }

    fun json(body: Any?, code: Int = 200): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(if (body is JsonElement) body.toString() else gson.toJson(body))

    /** An error answer in the ErrorResponse shape ({"message": …}). */
    fun error(code: Int, message: String): MockResponse = json(mapOf("message" to message), code)

    /** A BaseResponse ({"data": …, "message": …}); Gson (no serializeNulls) leaves out a null data or message. */
    fun ok(data: Any?, message: String? = null): MockResponse = json(mapOf("data" to data, "message" to message))

    /** An SdkResponse with one error and no data ({"errors": [{"message": …}]}), status 200. */
    fun errors(message: String): MockResponse = json(mapOf("errors" to listOf(mapOf("message" to message))))

    /** [answer] for a call with a token in its Authorization header, else 401 "Unauthorized". */
    fun authed(call: Call, answer: () -> MockResponse): MockResponse =
        if (call.header("Authorization")?.removePrefix("Bearer").isNullOrBlank()) error(401, "Unauthorized") else answer()
}

/*
 * JSON helpers the route files share.
 */

/** The value of [name] as a string; null when it is absent, null or not a primitive. */
internal fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

/** The first object whose [key] value is [id], or null. */
internal fun Iterable<JsonElement>.byId(id: String, key: String = "id"): JsonObject? =
    map { it.asJsonObject }.firstOrNull { it.str(key) == id }

/** Page [page] (counted from 0) of [size] items. */
internal fun <T> List<T>.page(page: Int, size: Int): List<T> = drop(page * size).take(size)
