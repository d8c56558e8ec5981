/*
 * Backend stand-in (see Backend.kt): the CMS under /cms/api (contents, live events, VODs, equipment),
 * the prescribed-survey check (/User/{facilityId}/HasPrescribedSurvey) and the training API's activity
 * record (/api/training/activityrecord), on the state in data/cms.json. CMS calls name their channel in
 * the x-mwapps-channelid header (unknown: 404); bookmarks, bookings and completed VODs are kept per
 * channel. Answers are BaseResponses ({"data": …}), records answer an SdkResponse (an invalid record:
 * errors, no data), other mistakes an ErrorResponse ({"message": …}) with 400/401/404. Pages count from 0.
 */
package com.solnotor.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

private val cms get() = Backend.state["cms"]!!.asJsonObject
private fun JsonObject.list(name: String): List<JsonObject> = get(name)?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
private fun JsonObject.strings(name: String): List<String> = get(name)?.asJsonArray?.map { it.asString } ?: emptyList()
private fun <T> List<T>.page(body: JsonElement): List<T> = page(body.asJsonObject.get("page").asInt, body.asJsonObject.get("pageSize").asInt)
private fun perChannel(table: String, channel: String): JsonArray =
    cms.getAsJsonObject(table).run { getAsJsonArray(channel) ?: JsonArray().also { add(channel, it) } }

/** Serves [block] for the channel in the header, else 404. */
private fun Backend.channel(call: Backend.Call, block: (String) -> MockResponse): MockResponse {
    val channel = call.header("x-mwapps-channelid") ?: ""
    return if (cms.list("channels").byId(channel) == null) error(404, "Unknown channel $channel") else block(channel)
}

private fun Backend.found(table: String, id: String, block: (JsonObject) -> MockResponse) =
    cms.list(table).byId(id)?.let(block) ?: error(404, "No $table $id")

internal fun Backend.cmsRoutes() {
    val api = "/cms/api"
    route("POST", "$api/content/([^/]+)/aggregator") { c ->
        channel(c) { found("contents", c.group(1)) { content ->
            val boxes = content.list("boxes")
            ok(mapOf("id" to content.str("id"), "title" to content.str("title"), "total" to boxes.size, "contents" to boxes.page(c.body)))
        } }
    }
    route("GET", "$api/content/([^/]+)/box") { c -> channel(c) { found("contents", c.group(1)) { ok(it.get("boxes")) } } }
    route("GET", "$api/categories") { c -> channel(c) { ch -> ok(cms.list("categories").filter { it.str("channelId") == ch }) } }
    route("GET", "$api/channel/facility/([^/]+)") { c ->
        cms.list("channels").firstOrNull { it.str("facilityId") == c.group(1) }?.let { ok(it) } ?: error(404, "No channel for ${c.group(1)}")
    }
    route("GET", "$api/channel/([^/]+)") { c -> channel(c) { found("channels", c.group(1)) { ok(it) } } }
    route("GET", "$api/trainers") { c ->
        channel(c) { ok(cms.list("trainers").page(c.query("page")!!.toInt(), c.query("pageSize")!!.toInt())) }
    }
    route("PUT", "$api/signedcookies") { c ->
        channel(c) { ch ->
            val policy = c.body.asJsonObject.str("policy")
            if (policy.isNullOrBlank()) error(400, "Policy required")
            else ok(mapOf("policy" to policy, "signature" to "%08x".format((policy + ch).hashCode()), "keyPairId" to "KP-$ch"))
        }
    }

    route("POST", "$api/event/search") { c ->
        channel(c) {
            val wanted = c.body.asJsonObject.strings("categoryIds")
            ok(cms.list("events").filter { e -> wanted.isEmpty() || e.strings("categoryIds").any { it in wanted } }.page(c.body))
        }
    }
    route("GET", "$api/event/([^/]+)") { c -> channel(c) { found("events", c.group(1)) { ok(it) } } }
    for (method in listOf("POST", "DELETE")) route(method, "$api/event/([^/]+)/book") { c ->
        channel(c) { ch -> found("events", c.group(1)) { event -> book(c, ch, event) } }
    }

    route("POST", "$api/vod/search") { c -> channel(c) { ok(searchVods(c.body.asJsonObject)) } }
    route("GET", "$api/vod/Bookmarked") { c ->
        channel(c) { ch -> ok(perChannel("bookmarks", ch).map { id -> mapOf("vodId" to id.asString, "title" to cms.list("vods").byId(id.asString)?.str("title")) }) }
    }
    route("GET", "$api/vod/Completed") { c -> channel(c) { ch -> ok(perChannel("completed", ch)) } }
    for (method in listOf("PUT", "DELETE")) route(method, "$api/vod/([^/]+)/Bookmark") { c ->
        channel(c) { ch -> found("vods", c.group(1)) { vod ->
            val marks = perChannel("bookmarks", ch)
            val id = vod.get("id")
            if (method == "PUT") {
                if (id !in marks) marks.add(id)
                ok(mapOf("vodId" to id.asString, "title" to vod.str("title")))
            } else ok(mapOf("vodId" to id.asString, "removed" to marks.remove(id)))
        } }
    }
    route("GET", "$api/vod/([^/]+)/VideoStreamUrl") { c ->
        channel(c) { found("vods", c.group(1)) { ok(mapOf("url" to url("media/${it.str("id")}.m3u8"))) } }
    }
    route("GET", "$api/vod/([^/]+)") { c -> channel(c) { found("vods", c.group(1)) { ok(it) } } }

    route("POST", "$api/equipment/search") { c -> searchEquipment(c) }
    route("GET", "/User/([^/]+)/HasPrescribedSurvey") { c ->
        val surveys = cms.getAsJsonObject("surveys").getAsJsonArray(c.group(1))
        if (surveys == null) error(404, "Unknown facility ${c.group(1)}")
        else ok(mapOf("hasPrescribedSurvey" to (surveys.size() > 0), "surveyIds" to surveys))
    }
    route("POST", "/api/training/activityrecord") { c ->
        val record = c.body.asJsonObject
        if (record.str("facilityId").isNullOrBlank()) errors("Facility required")
        else {
            val records = cms.getAsJsonArray("records").apply { add(record) }
            json(mapOf("data" to mapOf("id" to "session-${records.size()}", "title" to record.str("title")), "errors" to emptyList<Any>()))
        }
    }
}

/** POST books the [event] for the channel (body value Book or WaitingList), DELETE cancels the booking. */
private fun Backend.book(c: Backend.Call, channel: String, event: JsonObject): MockResponse {
    val booked = perChannel("bookings", channel)
    val id = event.get("id")
    val eventId = id.asString
    val status = if (c.request.method == "DELETE") {
        if (!booked.remove(id)) return error(404, "No booking for $eventId")
        "Cancelled"
    } else when (val value = c.body.asJsonObject.str("value")) {
        "Book", "WaitingList" -> { if (id !in booked) booked.add(id); if (value == "Book") "Booked" else value }
        else -> return error(400, "Unknown booking $value")
    }
    val count = cms.getAsJsonObject("bookings").entrySet().count { id in it.value.asJsonArray }
    return ok(mapOf("eventId" to eventId, "status" to status, "bookings" to count))
}

/** VODs in any of the categories, with every tag, within the duration bounds, sorted by sortBy (position "desc": descending), one page. */
private fun searchVods(request: JsonObject): List<JsonObject> {
    val categories = request.strings("categories")
    val tags = request.strings("tags")
    val min = request.get("durationMin")?.asInt ?: Int.MIN_VALUE
    val max = request.get("durationMax")?.asInt ?: Int.MAX_VALUE
    val sortBy = request.str("sortBy") ?: ""
    val found = cms.list("vods").filter { v ->
        (categories.isEmpty() || v.strings("categoryIds").any { it in categories }) &&
            v.strings("tags").containsAll(tags) && v.get("duration").asInt in min..max
    }.sortedWith(compareBy<JsonObject> { v -> v.get(sortBy)?.asJsonPrimitive?.let { if (it.isNumber) it.asInt else it.asString } })
    return (if (request.str("position") == "desc") found.reversed() else found).page(request)
}

/** Needs an authorization; the query (blank: all) matches name or tag, case-insensitive. */
private fun Backend.searchEquipment(c: Backend.Call): MockResponse = authed(c) {
    val request = c.body.asJsonObject
    val query = request.str("query") ?: ""
    val found = cms.list("equipment").filter { e ->
        (listOf(e.str("name")!!) + e.strings("tag")).any { it.contains(query, ignoreCase = true) }
    }
    ok(mapOf("equipments" to found.page(request)))
}
