/*
 * Backend stand-in (see Backend.kt): live meetings from the "meet" data (stubs/server/data/meet.json).
 * Joining adds an attendee while seats are free ("No free seats" when none); the external meeting
 * id is "<eventId>_<attendee number>"; a meeting not started answers 409 without a message. Rejects, heart rates, facility updates and sessions are
 * recorded in the state. Every call needs an Authorization header (401), an unknown meeting is a 404.
 */
package com.solnotor.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

internal fun Backend.meetRoutes() {
    fun meet() = state["meet"] as JsonObject
    fun list(name: String) = meet()[name] as JsonArray
    fun meeting(c: Backend.Call) = list("meetings").byId(c.group(1), "meetingId")
    fun withMeeting(c: Backend.Call, answer: (JsonObject) -> MockResponse) =
        authed(c) { meeting(c)?.let(answer) ?: error(404, "No meeting ${c.group(1)}") }
    fun record(name: String, c: Backend.Call) = authed(c) { list(name).add(c.body); json(JsonObject()) }

    route("GET", "/api/meet/([^/]+)/status") { c ->
        withMeeting(c) { m ->
            json(mapOf("status" to m["status"].asString, "freeSeats" to m["seats"].asInt - (m["attendees"] as JsonArray).size()))
        }
    }
    route("GET", "/api/meet/([^/]+)/attendees") { c -> withMeeting(c) { m -> json(m["attendees"]) } }
    route("POST", "/api/meet/([^/]+)/join") { c ->
        withMeeting(c) { m ->
            val attendees = m["attendees"] as JsonArray
            if (m["status"].asString != "Started") return@withMeeting error(409, "")
            if (attendees.size() >= m["seats"].asInt) return@withMeeting error(400, "No free seats")
            val b = c.body.asJsonObject
            val n = attendees.size() + 1
            val name = if (b["isPrivate"]?.asBoolean == true) "Attendee $n" else "${b["firstName"].asString} ${b["lastName"].asString}"
            val attendee = JsonObject().apply { addProperty("attendeeId", "att-${m["meetingId"].asString}-$n"); addProperty("externalUserId", name) }
            attendees.add(attendee)
            val host = "https://media.localhost/${m["meetingId"].asString}"
            json(mapOf(
                "meeting" to mapOf("externalMeetingId" to "${m["eventId"].asString}_$n", "mediaRegion" to m["region"].asString,
                    "meetingId" to m["meetingId"].asString, "mediaPlacement" to mapOf("audioFallbackUrl" to "$host/audio-fallback",
                        "audioHostUrl" to "$host/audio", "signalingUrl" to "$host/signal", "turnControlUrl" to "$host/turn")),
                "attendee" to (attendee.deepCopy().apply { addProperty("joinToken", "join-$n-${c.header("Authorization")!!.hashCode()}") })))
        }
    }
    route("POST", "/api/meet/([^/]+)/reject") { c -> withMeeting(c) { m -> list("rejected").add(m["meetingId"]); json(JsonObject()) } }
    route("POST", "/api/meet/facility") { c -> record("facilityUpdates", c) }
    route("POST", "/api/meet/heartrate") { c ->
        authed(c) { if ((c.body.asJsonObject["hr"]?.asInt ?: 0) !in 1..250) error(400, "Invalid heart rate") else record("heartRates", c) }
    }
    route("POST", "/api/meet/session") { c ->
        authed(c) {
            val b = c.body.asJsonObject
            if (b["eventId"]?.asString.isNullOrBlank()) return@authed error(400, "No event")
            val session = JsonObject().apply { addProperty("id", "session-${list("sessions").size() + 1}"); add("title", b["name"]) }
            list("sessions").add(b.deepCopy().apply { addProperty("id", session["id"].asString) })
            json(session)
        }
    }
}
