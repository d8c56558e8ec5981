/*
 * Backend stand-in (see Backend.kt): the facility of an app, found by the app's API key in the
 * "facility" data (stubs/server/data/facility.json). An unknown key gets a 404.
 */
package com.solnotor.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun Backend.facilityRoutes() {
    route("GET", "/api/facility/([^/]+)") { call ->
        val facility = (state["facility"] as JsonArray).map { it as JsonObject }
            .firstOrNull { it["apiKey"].asString == call.group(1) }
            ?: return@route error(404, "No facility for key ${call.group(1)}")
        json(facility.deepCopy().apply { remove("apiKey") })
    }
}
