/*
 * Serves one calendar event at a time through load. Unless forceFetch is set, a copy already in
 * this repository's map answers without a network call. Otherwise the remote item is mapped with
 * toEvent and then cached. The cache lasts only as long as the repository instance.
 */
package com.solnotor.mywellness.domain.repository.calendar

import androidx.lifecycle.LiveData
import com.solnotor.mywellness.calendar.mapper.toEvent
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.domain.repository.calendar.remote.CalendarRemoteSource
import com.solnotor.mywellness.domain.repository.load
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent

/** Calendar events of a facility, read from the backend and kept in memory by their unique key. */
class CalendarRepository(private val remote: CalendarRemoteSource) {
    private val events = mutableMapOf<String, CalendarEvent>()

    fun getEvent(facilityId: String, eventId: String, partitionDate: Int, forceFetch: Boolean): LiveData<Resource<CalendarEvent>> {
        // Example: facility f1, event e2 and partitionDate 7 give the key f1_e2_7.
        val key = "${facilityId}_${eventId}_$partitionDate"
        return load(forceFetch, { events[key] }, { events[key] = it }) {
            // A null from toEvent becomes an exception, which load emits as an error with this
            // message, and nothing is cached for the key.
            remote.getEvent(facilityId, eventId, partitionDate).toEvent(facilityId)
                ?: throw IllegalStateException("Event $eventId has no date")
        }
    }
}
