/*
 * Backend stand-in (see Backend.kt): the facility of an app, found by the app's API key in the
 * "facility" data (stubs/server/data/facility.json). An unknown key gets a 404.
 */
package com.solnotor.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The facility whose [key] value is [value], or null (also used by HomeRoutes). */
internal fun Backend.facility(value: String, key: String = "id") = (state["facility"] as JsonArray).byId(value, key)

/** A facility as it is served: a copy without its API key. */
internal fun JsonObject.withoutApiKey() = deepCopy().apply { remove("apiKey") }

internal fun Backend.facilityRoutes() {
    route("GET", "/api/facility/([^/]+)") { call ->
        val facility = facility(call.group(1), "apiKey") ?: return@route error(404, "No facility for key ${call.group(1)}")
        json(facility.withoutApiKey())
    }
}
