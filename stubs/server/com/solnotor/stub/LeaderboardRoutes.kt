/*
 * Backend stand-in (see Backend.kt): the leaderboard. State: data/leaderboard.json holds the members
 * (id, name, score); they are ranked by score, highest first (rank 1). `page` is the offset of the
 * first entry; userPosition is the offset of the user of the call's token among them (-1 when not a
 * member). A call without a token is a 401.
 */
package com.solnotor.stub

import com.google.gson.JsonObject

private fun Backend.page(call: Backend.Call, from: Int, size: Int) = authed(call) {
    val ranked = (state["leaderboard"] as JsonObject).getAsJsonArray("members").map { it as JsonObject }.sortedByDescending { it["score"].asInt }
    val userId = user(call)?.str("userId")
    json(mapOf(
        "entries" to ranked.drop(from).take(size).mapIndexed { i, m -> mapOf("id" to m.str("id"), "rank" to from + i + 1, "name" to m.str("name"), "score" to m["score"].asInt) },
        "total" to ranked.size, "userPosition" to ranked.indexOfFirst { it.str("id") == userId }
    ))
}

internal fun Backend.leaderboardRoutes() {
    route("GET", "/api/leaderboard") { call -> page(call, call.query("page")!!.toInt(), call.query("size")!!.toInt()) }
    route("GET", "/api/leaderboard/position/(\\d+)") { call -> page(call, call.group(1).toInt(), 1) }
}
