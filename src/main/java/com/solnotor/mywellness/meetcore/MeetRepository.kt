/*
 * Wraps every MeetNetworkClient call in load with its defaults. Each returned LiveData emits
 * loading, then the answer or an error, and nothing is cached, so every new LiveData makes a new
 * request. Request bodies are built here as string-keyed maps.
 */
package com.solnotor.mywellness.meetcore

import com.solnotor.mywellness.domain.repository.load
import com.solnotor.mywellness.meet.local.MeetStorage
import com.solnotor.mywellness.meetcore.remote.MeetNetworkClient
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent

/** The meeting calls, each as loading then success or error (the server's message). */
class MeetRepository(storage: MeetStorage, private val networkClient: MeetNetworkClient) {

    fun getStatus(meetingId: String) = load { networkClient.getStatus(meetingId) }

    fun getAttendees(meetingId: String) = load { networkClient.getAttendees(meetingId) }

    fun getJoinInfo(meetingId: String, firstName: String, lastName: String, bio: String?, imageProfile: String?, isPrivate: Boolean) = load {
        // bio and imageProfile may be null; they go into the map as null values.
        networkClient.getJoinInfo(meetingId, mapOf("firstName" to firstName, "lastName" to lastName,
            "bio" to bio, "imageProfile" to imageProfile, "isPrivate" to isPrivate))
    }

    fun getUpdateFacility(partitionDate: Int, eventId: String, userId: String, facilityId: String) = load {
        networkClient.updateFacility(mapOf("partitionDate" to partitionDate, "eventId" to eventId, "userId" to userId, "facilityId" to facilityId))
    }

    fun getValidateHeartRate(externalId: String, hrValue: Int, userTimerMills: Long) = load {
        // The heart rate goes under the key hr, beside the user's timer in milliseconds.
        networkClient.sendHeartRate(mapOf("externalId" to externalId, "hr" to hrValue, "userTimerMills" to userTimerMills))
    }

    fun getRejectMeeting(meetingId: String) = load { networkClient.rejectMeeting(meetingId) }

    fun createSession(event: CalendarEvent, sessionId: String, durationSeconds: Long) = load {
        // The event's id, facility, name and partition date sit beside the caller's sessionId and
        // duration in seconds.
        networkClient.createSession(mapOf("sessionId" to sessionId, "eventId" to event.eventId, "facilityId" to event.facilityId,
            "name" to event.name, "partitionDate" to event.partitionDate, "durationSeconds" to durationSeconds))
    }
}
