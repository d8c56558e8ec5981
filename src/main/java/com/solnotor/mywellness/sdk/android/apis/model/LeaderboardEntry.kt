package com.solnotor.mywellness.sdk.android.apis.model

import com.google.gson.Gson

/** One row of the leaderboard: the member's rank, name and score. */
data class LeaderboardEntry(val id: String?, val rank: Int, val name: String?, val score: Int) {

    fun toJson(): String = Gson().toJson(this)
}
