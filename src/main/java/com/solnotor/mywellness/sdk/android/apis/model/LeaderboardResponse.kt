package com.solnotor.mywellness.sdk.android.apis.model

/** A page of the leaderboard; [userPosition] is the user's offset in it, -1 when not ranked. */
data class LeaderboardResponse(val entries: List<LeaderboardEntry>?, val total: Int, val userPosition: Int)
