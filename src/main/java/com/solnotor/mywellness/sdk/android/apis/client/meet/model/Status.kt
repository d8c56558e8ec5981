package com.solnotor.mywellness.sdk.android.apis.client.meet.model

/** A meeting's state (e.g. "Started") and its free seats. */
data class Status(val status: String, val freeSeats: Int)
