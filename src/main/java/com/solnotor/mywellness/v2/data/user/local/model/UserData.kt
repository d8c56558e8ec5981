package com.solnotor.mywellness.v2.data.user.local.model

import com.solnotor.mywellness.sdk.android.apis.model.LeaderboardEntry

/** The signed-in account's members; [currentId] names the one in use. */
data class UserData(val members: List<LeaderboardEntry>?, val currentId: String?)
