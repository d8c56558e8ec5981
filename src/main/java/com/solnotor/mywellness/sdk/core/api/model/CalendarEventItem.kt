/*
 * One calendar event: times, place, staff, booking and check-in state, counts and flags. Every
 * field has a default, so any subset builds an instance, and nearly all fields are nullable and
 * null when absent.
 */
package com.solnotor.mywellness.sdk.core.api.model

import com.solnotor.mywellness.sdk.core.common.enums.CalendarEventCategory
import java.util.Date

/**
 * Start and end are split into hour and minute ints defaulting to 0, so an event without times
 * reads 00:00 to 00:00. calendarEventType is non-null and falls back to Class.
 */
data class CalendarEventItem(
    val id: String? = null,
    val eventTypeId: String? = null,
    val performedActivityId: String? = null,
    val partitionDate: Int? = null,
    val referenceDate: Date? = null,
    val startHour: Int = 0,
    val startMinutes: Int = 0,
    val endHour: Int = 0,
    val endMinutes: Int = 0,
    val name: String? = null,
    val pictureUrl: String? = null,
    val moves: Int? = null,
    val calories: Int? = null,
    val hasLayout: Boolean? = null,
    val room: String? = null,
    val staffId: String? = null,
    val staffName: String? = null,
    val staffUserId: String? = null,
    val instructions: String? = null,
    val bookingAvailable: Boolean? = null,
    val completed: Boolean? = null,
    val participating: Boolean? = null,
    val waitingList: Boolean? = null,
    val maxParticipants: Int? = null,
    val participants: Int? = null,
    val waitingListPosition: Int? = null,
    val waitingListCounter: Int? = null,
    val bookingHasWaitingList: Boolean? = null,
    val bookingOpenDate: Date? = null,
    val bookingOpenMinutes: Int? = null,
    val bookingOpenDays: Int? = null,
    val bookingCloseMinutes: Int? = null,
    val cancellationMinutes: Int? = null,
    val expertiseLevel: CalendarEventCategory? = null,
    val calendarEventType: EventType = EventType.Class,
    val checkInOpenDate: Date? = null,
    val checkInCloseDate: Date? = null,
    val checkedInOn: Date? = null,
    val bookingAvailability: BookingAvailability? = null,
    val availablePlaces: Int? = null,
    val hasPenaltyOn: Boolean? = null,
    val coaches: List<Coach>? = null,
    val virtual: Boolean? = null,
    val cannotTrack: Boolean? = null,
    val live: Boolean? = null
) {
    // A coach keeps only a name, null when absent.
    data class Coach(val name: String? = null)
}
