package com.solnotor.mywellness.sdk.android.apis.client.meet.model

/** One attendee of a meeting; the join token is only given to the attendee joining. */
data class Attendee(val attendeeId: String, val externalUserId: String, val joinToken: String = "")
