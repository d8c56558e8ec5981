package com.solnotor.mywellness.shared.data.user.model

/** The user's totals. */
data class UserSummary(val moves: Int = 0, val workouts: Int = 0, val calories: Int = 0)
