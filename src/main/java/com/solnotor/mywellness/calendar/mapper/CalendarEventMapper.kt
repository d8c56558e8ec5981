/*
 * Converts calendar event items from the API into local CalendarEvent records. Start and end
 * instants come from parsing the yyyyMMdd partition date and then setting the item's hours and
 * minutes in the device's default time zone. From these toEvent derives the duration, minute
 * offsets from midnight, the booking open, close and cancellation instants, and the participation
 * and booking status. BookingItem.toEvent wraps that path with the booking's facility id and adds
 * station and trainer picture. An item whose date cannot be built yields null rather than an
 * event.
 */
package com.solnotor.mywellness.calendar.mapper

import android.util.Log
import com.solnotor.mywellness.sdk.core.common.enums.CalendarEventCategory
import com.solnotor.mywellness.sdk.core.api.model.BookingAvailability
import com.solnotor.mywellness.sdk.core.api.model.BookingItem
import com.solnotor.mywellness.sdk.core.api.model.CalendarEventItem
import com.solnotor.mywellness.sdk.core.api.model.EventType
import com.solnotor.mywellness.sdk.core.utils.date.DateUtils
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Combines the partition date with startHour and startMinutes and zeroes seconds and milliseconds.
 * For example, startHour 9 and startMinutes 30 give 09:30:00.000 local time on that day. Returns
 * null when the date cannot be parsed.
 */
fun CalendarEventItem.getStartTime(): Date? {

    return getPartitionDateAsDate()?.let { rawPartDate ->
        Calendar.getInstance().apply {
            time = rawPartDate
            set(Calendar.HOUR_OF_DAY, startHour)
            set(Calendar.MINUTE, startMinutes)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
    }
}

/**
 * The partition date is read as an eight-digit yyyyMMdd value in the default time zone, which
 * gives midnight of that day.
 */
fun CalendarEventItem.getPartitionDateAsDate(): Date? =
    try {
        SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            .parse(partitionDate.toString())
    } catch (err: Exception) {
        // Any parse failure is printed and turned into null, so callers see a missing time instead
        // of an exception. This includes a null partitionDate, whose toString is the text null.
        err.printStackTrace()
        null
    }

/**
 * Same construction as getStartTime but with endHour and endMinutes, so both instants fall on the
 * same calendar day.
 */
fun CalendarEventItem.getEndTime(): Date? {
    val rawPartDate = getPartitionDateAsDate()

    return rawPartDate?.let {
        Calendar.getInstance().apply {
            time = rawPartDate
            set(Calendar.HOUR_OF_DAY, endHour)
            set(Calendar.MINUTE, endMinutes)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
    }
}

fun CalendarEvent.EventType.toCalendarEventType(): EventType = when (this) {
    CalendarEvent.EventType.Class -> EventType.Class
    CalendarEvent.EventType.WorkoutOfTheDay -> EventType.WorkoutOfTheDay
    CalendarEvent.EventType.Service -> EventType.Service
}

fun Array<CalendarEvent.EventType>.toCalendarEventType(): Array<EventType> =
    map {
        it.toCalendarEventType()
    }.toTypedArray()

/**
 * facilityId is stored as given, and a null externalBookingId becomes an empty string.
 */
fun CalendarEventItem.toEvent(
    facilityId: String,
    externalBookingId: String? = "",
    hasPenalties: Boolean = false
): CalendarEvent? {
    val startDate = getStartTime()
    val endDate = getEndTime()

    // An event needs an id, a partition date, an event type and both times. If any of them is
    // missing the result is null instead of a partial record.
    return if (
        this.id == null ||
        this.partitionDate == null ||
        this.eventTypeId == null ||
        startDate == null ||
        endDate == null
    ) {

        null
    } else {
        // Counts whole minutes between start and end; for example, 09:00 to 10:30 gives 90.
        val duration = TimeUnit.MINUTES.convert(
            endDate.time - startDate.time,
            TimeUnit.MILLISECONDS
        ).toInt()
        val startHour = DateUtils.getCalendarField(startDate, Calendar.HOUR_OF_DAY)
        val referenceHour = DateUtils.getCalendarField(
            this.referenceDate ?: startDate,
            Calendar.HOUR_OF_DAY
        )
        // Sync is flagged as pending when the hour of referenceDate differs from the start hour.
        // With no referenceDate the start is compared with itself, so the flag is false.
        val isSyncPending = startHour != referenceHour
        val dayStart = DateUtils.getStartOfDay(startDate)

        CalendarEvent().apply {
            // The local id joins the event id and the partition date, so each occurrence of a
            // repeating event on a different day gets its own key.
            this.id = this@toEvent.id + "_" + this@toEvent.partitionDate
            this.eventId = this@toEvent.id!!
            this.eventTypeId = this@toEvent.eventTypeId!!
            this.performedActivityId = this@toEvent.performedActivityId.orEmpty()
            this.partitionDate = this@toEvent.partitionDate!!
            this.name = this@toEvent.name.orEmpty()
            this.pictureUrl = this@toEvent.pictureUrl.orEmpty()
            this.facilityId = facilityId
            this.startDate = startDate
            this.endDate = endDate
            this.actualizedStartDate = startDate
            // The actualized end is rebuilt as start plus duration. It matches endDate because
            // both times have zero seconds.
            this.actualizedEndDate = Calendar.getInstance().run {
                time = startDate
                add(Calendar.MINUTE, duration)
                time
            }
            this.mindBodySyncPending = isSyncPending
            this.duration = duration
            this.moves = this@toEvent.moves ?: 0
            this.calories = this@toEvent.calories ?: 0
            this.hasLayout = this@toEvent.hasLayout ?: false
            // Counts minutes from midnight: a 09:00 start gives 540 and a 10:30 end gives 630.
            this.startMinutes = TimeUnit.MINUTES.convert(
                startDate.time - dayStart.time,
                TimeUnit.MILLISECONDS

            ).toInt()
            this.endMinutes = TimeUnit.MINUTES.convert(
                endDate.time - dayStart.time,
                TimeUnit.MILLISECONDS

            ).toInt()
            this.room = this@toEvent.room.orEmpty()
            this.staffId = this@toEvent.staffId.orEmpty()
            this.staffName = this@toEvent.staffName.orEmpty()
            this.staffUserId = this@toEvent.staffUserId.orEmpty()
            this.instructions = this@toEvent.instructions.orEmpty()
            this.bookingAvailable = this@toEvent.bookingAvailable ?: false
            // Completed wins over everything. Otherwise a non-participant gets WaitingList when
            // waitingList is true and NotParticipant if not, and a participating item that is not
            // completed gets Participant.
            this.participationStatusEnum =
                if (this@toEvent.completed == true)
                    CalendarEvent.ParticipationStatus.Completed
                else if (this@toEvent.completed == true || this@toEvent.participating != true)
                    if (this@toEvent.waitingList == true)
                        CalendarEvent.ParticipationStatus.WaitingList
                    else CalendarEvent.ParticipationStatus.NotParticipant
                else CalendarEvent.ParticipationStatus.Participant
            this.maxParticipants = this@toEvent.maxParticipants
            this.participants = this@toEvent.participants ?: 0
            this.waitingListPosition = this@toEvent.waitingListPosition
            this.waitingListCounter = this@toEvent.waitingListCounter
            this.bookingHasWaitingList = this@toEvent.bookingHasWaitingList ?: false

            val openDate = this@toEvent.bookingOpenDate
            val bookingOpenMinutes = this@toEvent.bookingOpenMinutes
            val bookingOpenDays = this@toEvent.bookingOpenDays
            // The booking open date follows a precedence. An explicit bookingOpenDate comes first,
            // then a positive bookingOpenMinutes before start, then a non-negative
            // bookingOpenDays. When none of these applies, bookingOpenDate is not assigned.
            if (openDate != null) {
                // Shift the open date by the zone offset difference between the event start and the open date
                val startCalendar = Calendar.getInstance().also { it.time = startDate }
                val openCalendar = Calendar.getInstance().also { it.time = openDate }
                Log.d("CalendarEvent", "startCalendar $startCalendar")
                Log.d("CalendarEvent", "openCalendar $openCalendar")
                val startZoneOffset =
                    startCalendar.get(Calendar.ZONE_OFFSET) + startCalendar.get(
                        Calendar.DST_OFFSET
                    )
                val openZoneOffset =
                    openCalendar.get(Calendar.ZONE_OFFSET) + openCalendar.get(Calendar.DST_OFFSET)
                val diff = startZoneOffset - openZoneOffset
                Log.d(
                    "CalendarEvent",
                    "startZoneOffset $startZoneOffset openZoneOffset $openZoneOffset diff $diff"
                )
                // Adding the start offset minus the open offset moves the open instant by the zone
                // difference. For example, a start at UTC+1 (3600000 ms) and an open date in
                // daylight time at UTC+2 (7200000 ms) give diff -3600000, which is one hour
                // earlier.
                openCalendar.add(Calendar.MILLISECOND, diff)
                Log.d("CalendarEvent", "openCalendar ${openCalendar.time}")
                this.bookingOpenDate = openCalendar.time
            } else if (bookingOpenMinutes != null && bookingOpenMinutes > 0)
                // For example, bookingOpenMinutes 120 with a start at 18:00 opens booking at
                // 16:00.
                this.bookingOpenDate = Calendar.getInstance().run {
                    timeInMillis =
                        startDate.time - TimeUnit.MILLISECONDS.convert(
                            bookingOpenMinutes.toLong(),
                            TimeUnit.MINUTES
                        )
                    time
                }
            else if (bookingOpenDays != null && bookingOpenDays >= 0)
                // Zero days opens booking at midnight of the event day, not at the start time
                // itself. Other values count whole 24-hour periods back from start, so 2 means 48
                // hours before.
                if (bookingOpenDays == 0)
                    this.bookingOpenDate = dayStart
                else
                    this.bookingOpenDate = Calendar.getInstance().run {
                        timeInMillis =
                            startDate.time - TimeUnit.MILLISECONDS.convert(
                                bookingOpenDays.toLong(),
                                TimeUnit.DAYS
                            )
                        time
                    }
            val bookingCloseMinutes = this@toEvent.bookingCloseMinutes
            // Close and cancellation deadlines are set only for positive minute counts, counted
            // back from start. Otherwise these fields are not assigned.
            if (bookingCloseMinutes != null && bookingCloseMinutes > 0)
                this.bookingCloseDate = Calendar.getInstance().run {
                    timeInMillis =
                        startDate.time - TimeUnit.MILLISECONDS.convert(
                            bookingCloseMinutes.toLong(),
                            TimeUnit.MINUTES
                        )
                    time
                }
            val cancellationMinutes = this@toEvent.cancellationMinutes
            if (cancellationMinutes != null && cancellationMinutes > 0)
                this.cancellationDate = Calendar.getInstance().run {
                    timeInMillis =
                        startDate.time - TimeUnit.MILLISECONDS.convert(
                            cancellationMinutes.toLong(),
                            TimeUnit.MINUTES
                        )
                    time
                }

            setExpertiseLevel(
                this@toEvent.expertiseLevel ?: CalendarEventCategory._Undefined)
            setEventType(this@toEvent.calendarEventType)
            this.checkInOpenDate = this@toEvent.checkInOpenDate
            this.checkInCloseDate = this@toEvent.checkInCloseDate
            this.checkedInOn = this@toEvent.checkedInOn
            this.lastUpdate = Calendar.getInstance().time
            this.externalBookingId = externalBookingId.orEmpty()
            // API availability values map one to one onto the local enum, and any value not listed
            // becomes BookingAvailable.
            setBookingUserStatus(when (this@toEvent.bookingAvailability) {
                BookingAvailability.WaitingBookingOpens -> CalendarEvent.BookingUserStatus.WaitingBookingOpens
                BookingAvailability.WaitingBookingOpensPremium -> CalendarEvent.BookingUserStatus.WaitingBookingOpensPremium
                BookingAvailability.CanBook -> CalendarEvent.BookingUserStatus.CanBook
                BookingAvailability.CannotBook -> CalendarEvent.BookingUserStatus.CannotBook
                BookingAvailability.InPenalty -> CalendarEvent.BookingUserStatus.InPenalty
                BookingAvailability.WrongPermissions -> CalendarEvent.BookingUserStatus.WrongPermissions
                BookingAvailability.BookingNotAvailable -> CalendarEvent.BookingUserStatus.BookingNotAvailable
                else -> CalendarEvent.BookingUserStatus.BookingAvailable
            })
            this.availablePlaces = this@toEvent.availablePlaces ?: 0
            // The item's own hasPenaltyOn takes priority, and the hasPenalties argument is used
            // only when it is null.
            this.hasPenaltyOn = this@toEvent.hasPenaltyOn ?: hasPenalties
            // productGroup is the name of the first coach, or empty when coaches is null or empty.
            this.productGroup = this@toEvent.coaches?.firstOrNull()?.name.orEmpty()
            this.virtual = this@toEvent.virtual ?: false
            this.cannotTrack = this@toEvent.cannotTrack ?: false
            this.live = this@toEvent.live ?: false
        }
    }
}

/**
 * Returns null when the booking has no calendar item, when facilityId is null or blank, or when
 * the item fails toEvent. Otherwise it adds the participant station and trainer picture, which are
 * empty when missing.
 */
fun BookingItem.toEvent(): CalendarEvent? =
    calendarEventItem?.let { item ->
        facilityId?.takeIf { it.isNotBlank() }?.let { id ->
            item.toEvent(id)?.apply {
                station = participantInfo?.station.orEmpty()
                staffPictureUrl = trainerInfo?.pictureUrl.orEmpty()
            }
        }
    }
