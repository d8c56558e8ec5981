/*
 * A booking: its calendar event, facility id, the participant's station and the trainer's picture
 * URL, all nullable and null by default.
 */
package com.solnotor.mywellness.sdk.core.api.model

data class BookingItem(
    val calendarEventItem: CalendarEventItem? = null,
    val facilityId: String? = null,
    val participantInfo: ParticipantInfo? = null,
    val trainerInfo: TrainerInfo? = null
) {
    data class ParticipantInfo(val station: String? = null)

    data class TrainerInfo(val pictureUrl: String? = null)
}
