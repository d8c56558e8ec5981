/*
 * Backend stand-in (see Backend.kt): the leaderboard. State: data/leaderboard.json holds only the
 * number of ranked members, the user's rank and a few first names; the entries are computed from it
 * (rank r: id "m<r>", name "<first name> <r>", score falling with the rank). `page` is the offset of
 * the first entry; userPosition is the user's offset (rank - 1).
 */
package com.solnotor.stub

import com.google.gson.JsonObject

private val Backend.board: JsonObject get() = state["leaderboard"]!!.asJsonObject

private fun Backend.entries(from: Int, size: Int): List<Map<String, Any>> {
    val names = board.getAsJsonArray("names")
    return (from until minOf(from + size, board.get("count").asInt)).map {
        val rank = it + 1
        mapOf("id" to "m$rank", "rank" to rank, "name" to "${names[it % names.size()].asString} $rank", "score" to 10000 - 37 * rank)
    }
}

private fun Backend.page(from: Int, size: Int) = json(mapOf(
    "entries" to entries(from, size), "total" to board.get("count").asInt, "userPosition" to board.get("userRank").asInt - 1
))

internal fun Backend.leaderboardRoutes() {
    route("GET", "/api/leaderboard") { call -> page(call.query("page")!!.toInt(), call.query("size")!!.toInt()) }
    route("GET", "/api/leaderboard/position/(\\d+)") { call -> page(call.group(1).toInt(), 1) }
}
