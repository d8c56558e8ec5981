/*
 * Backend stand-in (see Backend.kt): the signed-in user's data (found by the bearer token
 * "token-<email>" the sign-in stand-in leaves; none gets a 401), the facilities of facility.json with
 * their details, settings and items (these without sign-in), calendar events, unread notifications and contact preferences,
 * all in the "home" data (stubs/server/data/home.json).
 */
package com.solnotor.stub

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

private val Backend.home get() = state["home"] as JsonObject

/** The user of the call's token, or null. */
internal fun Backend.user(call: Backend.Call) = home.getAsJsonArray("users").map { it as JsonObject }
    .firstOrNull { call.header("Authorization") == "Bearer token-" + it["email"].asString }

private fun Backend.userRoute(method: String, path: String, handler: (Backend.Call, JsonObject) -> MockResponse) =
    route(method, path) { call -> user(call)?.let { handler(call, it) } ?: error(401, "Not signed in") }

private fun Backend.found(what: String, value: Any?) = if (value == null) error(404, "No $what") else json(value)

internal fun Backend.homeRoutes() {
    userRoute("GET", "/api/user") { _, user ->
        json(JsonObject().apply { listOf("userId", "firstName", "lastName", "bio", "imageProfile", "email", "marketing", "profileVisibility").forEach { add(it, user[it]) } })
    }
    userRoute("GET", "/api/user/measurements/([^/]+)") { call, user ->
        found("measurement ${call.group(1)}", user.getAsJsonObject("measurements")[call.group(1)]?.let { mapOf("type" to call.group(1), "value" to it.asInt) })
    }
    userRoute("GET", "/api/user/summary") { _, user -> json(user["summary"]) }
    userRoute("GET", "/api/user/notifications/unread") { _, user -> json(mapOf("count" to user["unread"].asInt)) }
    userRoute("GET", "/api/user/access") { _, user ->
        json(user.getAsJsonArray("access").map { id -> mapOf("facilityId" to id.asString, "name" to facility(id.asString)!!["name"].asString) })
    }
    userRoute("GET", "/api/user/facilities") { call, user ->
        val filter = call.query("filter").orEmpty()
        json(user.getAsJsonArray("facilities").mapNotNull { facility(it.asString) }
            .filter { filter.isEmpty() || it["id"].asString == filter || it.str("chainId") == filter }
            .map { f -> home.getAsJsonObject("details")[f["id"].asString].asJsonObject.deepCopy().apply { add("id", f["id"]); add("name", f["name"]) } })
    }
    route("GET", "/api/facility/([^/]+)/info") { call ->
        found("facility ${call.group(1)}", facility(call.group(1))?.withoutApiKey())
    }
    route("GET", "/api/facility/([^/]+)/(details|settings)") { call ->
        found("${call.group(2)} of ${call.group(1)}", home.getAsJsonObject(call.group(2))[call.group(1)]?.asJsonObject?.deepCopy()?.apply {
            addProperty(if (call.group(2) == "details") "id" else "facilityId", call.group(1))
            if (call.group(2) == "details") add("name", facility(call.group(1))!!["name"])
        })
    }
    route("GET", "/api/items/([^/]+)") { call ->
        found("item ${call.group(1)}", home.getAsJsonArray("items").byId(call.group(1)))
    }
    userRoute("GET", "/api/facility/([^/]+)/calendar/([^/]+)") { call, _ ->
        found("event ${call.group(2)}", home.getAsJsonArray("calendar").map { it as JsonObject }.firstOrNull {
            it["facilityId"].asString == call.group(1) && it["id"].asString == call.group(2) && it["partitionDate"].asString == call.query("partitionDate")
        })
    }
    userRoute("POST", "/api/facility/([^/]+)/contact-preferences") { call, user ->
        val prefs = call.body.asJsonObject
        user.getAsJsonObject("contactPreferences").add(call.group(1), prefs)
        user.add("marketing", prefs["marketing"])
        json(prefs)
    }
}

/** A change on the server: the user's unread notification count. */
fun Backend.setUnread(count: Int) = home.getAsJsonArray("users")[0].asJsonObject.addProperty("unread", count)
