package com.solnotor.mywellness.sdk.android.apis.client.meet.model

/** What joining a meeting needs: the meeting with its media placement, and the attendee. */
data class JoinInfo(val meeting: Meeting? = null, val attendee: Attendee? = null) {
    data class Meeting(val externalMeetingId: String?, val mediaRegion: String, val meetingId: String, val mediaPlacement: MediaPlacement?)

    data class MediaPlacement(val audioFallbackUrl: String, val audioHostUrl: String, val signalingUrl: String, val turnControlUrl: String)
}
