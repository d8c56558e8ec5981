package com.solnotor.mywellness.chime

import android.app.Activity
import com.amazonaws.services.chime.sdk.meetings.session.Attendee
import com.amazonaws.services.chime.sdk.meetings.session.Meeting
import com.solnotor.mywellness.meet.features.InMeetingService
import com.solnotor.stub.device.HeartRateSensors
import com.solnotor.stub.media.MeetingMedia

/**
 * The meeting joined: its ids, the ids the activity sets, and its media session, started on
 * creation. [current] is the one created last until it is released.
 */
class MeetSettings private constructor(meeting: Meeting, attendee: Attendee) {
    /** The meeting's id, e.g. "meet-1". */
    val eventId: String = meeting.MeetingId
    /** The external meeting id, the calendar event id and a counter, e.g. "ev-1_2". */
    val sessionId: String = meeting.ExternalMeetingId ?: ""
    // Private, so that the Java-style setters below are the only accessors.
    private var activityId = ""
    private var meetingId = ""
    private var staffId = ""
    private var userId = ""
    private var hrAddress: String? = null
    private var onDisconnect: (() -> Unit)? = null
    private var onHeartRate: ((Int) -> Unit)? = null
    val media = MeetingMedia(attendee.ExternalUserId)

    fun setActivityId(id: String) { activityId = id }
    fun setMeetingId(id: String) { meetingId = id }
    fun setStaffId(id: String) { staffId = id }
    fun setUserId(id: String) { userId = id }
    /** Connects the heart-rate sensor at [address]: its readings go to [setOnHeartRate]'s callback until [stop]. */
    fun setHrAddress(address: String) {
        hrAddress = address
        HeartRateSensors.connect(address) { onHeartRate?.invoke(it) }
    }
    fun setOnHeartRate(callback: (Int) -> Unit) { onHeartRate = callback }
    fun setOnDisconnect(callback: () -> Unit) { onDisconnect = callback }

    fun stop() {
        hrAddress?.let(HeartRateSensors::disconnect)
        media.stop()
    }

    fun release() {
        onDisconnect = null
        stop()
        if (current === this) current = null
    }

    companion object {
        private var current: MeetSettings? = null

        fun current(): MeetSettings? = current

        fun create(activity: Activity, meeting: Meeting, attendee: Attendee): MeetSettings =
            MeetSettings(meeting, attendee).also { settings ->
                current = settings
                settings.media.onState = { state ->
                    if (state == MeetingMedia.State.DROPPED) settings.onDisconnect?.invoke()
                    if (state != MeetingMedia.State.STARTED) activity.stopService(InMeetingService.createIntent(activity))
                }
                settings.media.start()
            }
    }
}
