/*
 * Tests CalendarEvent's booking-state rules and the mappers that build CalendarEvent and
 * CalendarEventFacility from API items. Times are whole minutes relative to the current clock:
 * each case places an event's start and its booking, check-in and cancellation dates around now,
 * then reads which BookingState getStatus picks. The mapping tests use one CalendarEventItem for
 * today from 18:30 to 19:15. They check ids, durations, minutes since midnight, booking dates
 * derived from minute or day offsets, and the inputs for which the mappers return null.
 */
package com.solnotor.mywellness.calendar

import com.solnotor.mywellness.calendar.mapper.toCalendarEventFacility
import com.solnotor.mywellness.calendar.mapper.toEvent
import com.solnotor.mywellness.sdk.core.api.model.*
import com.solnotor.mywellness.sdk.core.common.enums.CalendarEventCategory
import com.solnotor.mywellness.sdk.core.utils.date.DateUtils
import com.solnotor.mywellness.v2.data.calendar.local.model.*
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent.BookingState
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent.BookingUserStatus
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent.ParticipationStatus
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent.CheckInWindow
import com.solnotor.mywellness.v2.data.user.local.model.LocalFacility
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    /**
     * Returns the date m minutes from now; a negative m gives a past date.
     */
    private fun min(m: Int) = Date(System.currentTimeMillis() + m * 60_000L)
    /**
     * The default event starts at the given offset and lasts 60 minutes, with actualized dates
     * equal to the planned ones and booking available. block runs last, so it can override any of
     * these.
     */
    private fun event(start: Int, block: CalendarEvent.() -> Unit = {}) = CalendarEvent().apply {
        startDate = min(start); actualizedStartDate = startDate
        endDate = min(start + 60); actualizedEndDate = endDate
        bookingAvailable = true
        block()
    }

    @Test
    fun getStatusBranches() {
        // Each line sets only the fields needed to reach one BookingState. The first shows that an
        // InPenalty status wins over an otherwise bookable event 30 minutes ahead.
        assertSame(BookingState.Penalty, event(30) { setBookingUserStatus(BookingUserStatus.InPenalty) }.getStatus())
        assertTrue((event(30) { participationStatusEnum = ParticipationStatus.Completed }.getStatus() as BookingState.Completed).late)
        // A live event 10 minutes ahead is Joinable only when joinLiveEnabled is passed. Without
        // that flag it reports AvailablePlaces, even though bookingAvailable is false.
        val live = event(10) { live = true; bookingAvailable = false }
        assertSame(BookingState.Joinable, live.getStatus(joinLiveEnabled = true))
        assertTrue(live.getStatus() is BookingState.AvailablePlaces)
        // An event that started 10 minutes ago with check-in recorded is CheckedIn, and without it
        // InProgress. One that started 120 minutes ago, so ended 60 ago, is Ended with late set.
        assertSame(BookingState.CheckedIn, event(-10) { participationStatusEnum = ParticipationStatus.Participant; checkedInOn = min(-12) }.getStatus())
        assertSame(BookingState.InProgress, event(-10).getStatus())
        assertTrue((event(-120).getStatus() as BookingState.Ended).late)
        // CannotBook with an opening date an hour ahead gives BookingOpensAt. A close date already
        // passed gives BookingClosed even with 3 free places.
        assertTrue(event(600) { bookingOpenDate = min(60); setBookingUserStatus(BookingUserStatus.CannotBook) }.getStatus() is BookingState.BookingOpensAt)
        assertTrue(event(30) { bookingCloseDate = min(-1); availablePlaces = 3 }.getStatus() is BookingState.BookingClosed)
        assertEquals(3, (event(30) { availablePlaces = 3 }.getStatus() as BookingState.AvailablePlaces).places)
        // With no places but a waiting list, the state carries the list's counter. With neither,
        // the event is Full.
        assertEquals(4, (event(30) { bookingHasWaitingList = true; waitingListCounter = 4 }.getStatus() as BookingState.WaitingListAvailable).counter)
        assertSame(BookingState.Full, event(30).getStatus())
        // Check-in runs from 5 minutes ago to 5 minutes ahead. That gives CheckInOpen only when
        // checkInEnabled is passed, otherwise Booked. A cancellation date already passed then
        // turns Booked into CancellationClosed.
        val booked = event(30) { participationStatusEnum = ParticipationStatus.Participant; checkInOpenDate = min(-5); checkInCloseDate = min(5) }
        assertSame(BookingState.CheckInOpen, booked.getStatus(checkInEnabled = true))
        assertTrue(booked.getStatus() is BookingState.Booked)
        booked.cancellationDate = min(-1)
        assertSame(BookingState.CancellationClosed, booked.getStatus())
        // With 9 of 10 places taken, a waiting-list member can join.
        val waiting = event(30) { participationStatusEnum = ParticipationStatus.WaitingList; participants = 9; maxParticipants = 10 }
        assertTrue((waiting.getStatus() as BookingState.WaitingListState).canJoin)
    }

    @Test
    fun checkInAndLiveWindows() {
        val e = event(30)
        // The check-in window follows the dates: none set gives None, an opening still ahead gives
        // Early, opening reached with closing ahead gives Open, and closing reached gives Late.
        assertEquals(CheckInWindow.None, e.resolveCheckInWindow())
        e.checkInOpenDate = min(5); e.checkInCloseDate = min(10)
        assertEquals(CheckInWindow.Early, e.resolveCheckInWindow())
        e.checkInOpenDate = min(0)
        assertEquals(CheckInWindow.Open, e.resolveCheckInWindow())
        e.checkInCloseDate = min(0)
        assertEquals(CheckInWindow.Late, e.resolveCheckInWindow())
        // The live window is open for a live event 20 minutes ahead but not for one 30 minutes
        // ahead. A non-live event never has it open.
        assertTrue(event(20) { live = true }.isLiveWindowOpen())
        assertFalse(event(30) { live = true }.isLiveWindowOpen())
        assertFalse(event(20).isLiveWindowOpen())
    }

    @Test
    fun stalenessCopyAndEquality() {
        val t = min(-1).time
        val e = event(30) { lastUpdate = Date(t); eventId = "E1"; partitionDate = 5; pictureUrl = "a.jpg" }
        // A last update 1 minute old is not stale, while one 10 minutes old is.
        assertFalse(e.isLastUpdateStale)
        assertEquals(t, e.lastUpdate!!.time)
        assertTrue(event(30) { lastUpdate = min(-10) }.isLastUpdateStale)
        // The unique key is eventId_partitionDate, and the big picture URL inserts "_big" before
        // the extension.
        assertEquals("E1_5 a_big.jpg", e.getUniqueKey() + " " + e.bigPictureUrl)
        e.facility = CalendarEventFacility().apply { id = "F" }
        // The copy equals the original, with the same hash. mindBodySyncPending plays no part in
        // equality, but facility fields do. Changing the copy's city leaves the original
        // unchanged, so the copy holds its own facility object.
        val copy = CalendarEvent(e)
        assertEquals(e, copy); assertEquals(e.hashCode(), copy.hashCode())
        copy.mindBodySyncPending = true
        assertEquals(e, copy)
        copy.facility!!.city = "Rome"
        assertNotEquals(e, copy)
    }

    /**
     * Today's date as a yyyyMMdd Int.
     */
    private val pd = SimpleDateFormat("yyyyMMdd").format(Date()).toInt()
    private val item = CalendarEventItem(
        id = "abc", eventTypeId = "T", partitionDate = pd, startHour = 18, startMinutes = 30, endHour = 19, endMinutes = 15,
        participating = true, expertiseLevel = CalendarEventCategory.Pro, calendarEventType = EventType.Service,
        bookingAvailability = BookingAvailability.CanBook, coaches = listOf(CalendarEventItem.Coach("Ann")),
        bookingOpenMinutes = 120, bookingCloseMinutes = 60, cancellationMinutes = 0
    )
    private val day = DateUtils.getStartOfDay(Date())
    /**
     * Today at 18:30 in milliseconds, where 18 * 60 + 30 = 1110 minutes.
     */
    private val start = day.time + (18 * 60 + 30) * 60_000L
    private fun CalendarEventItem.ev() = toEvent("F")!!

    @Test
    fun mapsBookingToEvent() {
        val e = BookingItem(item, "F1", BookingItem.ParticipantInfo("S3"), BookingItem.TrainerInfo("p.jpg")).toEvent()!!
        // The id is "abc_" plus pd. Duration is 45 minutes (18:30 to 19:15), startMinutes is 1110
        // and endMinutes is 1155.
        assertEquals("abc_$pd F1 45 1110 1155", "${e.id} ${e.facilityId} ${e.duration} ${e.startMinutes} ${e.endMinutes}")
        assertEquals("Participant Pro Service CanBook", "${e.participationStatusEnum} ${e.getExpertiseLevel()} ${e.getEventType()} ${e.getBookingUserStatus()}")
        // productGroup comes from the first coach's name, station from the participant info, and
        // the staff picture from the trainer info.
        assertEquals("Ann S3 p.jpg", "${e.productGroup} ${e.station} ${e.staffPictureUrl}")
        assertFalse(e.mindBodySyncPending); assertFalse(e.isLastUpdateStale)
        assertTrue(item.toEvent("F", hasPenalties = true)!!.hasPenaltyOn)
    }

    @Test
    fun bookingOpenCloseAndCancellationDates() {
        val e = item.ev()
        // Booking opens 120 minutes and closes 60 minutes before the 18:30 start.
        // cancellationMinutes 0 gives no cancellation date, while 30 gives start minus 30 minutes.
        assertEquals(start - 120 * 60_000L, e.bookingOpenDate!!.time)
        assertEquals(start - 60 * 60_000L, e.bookingCloseDate!!.time)
        assertNull(e.cancellationDate)
        assertEquals(start - 30 * 60_000L, item.copy(cancellationMinutes = 30).ev().cancellationDate!!.time)
        // When the minute offset is null, day offsets apply. A day offset of 0 gives today's
        // midnight, but 2 gives the start time minus two days, not a midnight. A null day offset
        // gives no opening date, and an explicit bookingOpenDate is used unchanged.
        val days = item.copy(bookingOpenMinutes = null, bookingOpenDays = 0)
        assertEquals(day, days.ev().bookingOpenDate)
        assertEquals(start - 2 * 86_400_000L, days.copy(bookingOpenDays = 2).ev().bookingOpenDate!!.time)
        assertNull(days.copy(bookingOpenDays = null).ev().bookingOpenDate)
        val open = min(60)
        assertEquals(open, item.copy(bookingOpenDate = open).ev().bookingOpenDate)
    }

    @Test
    fun nullReturnsAndFacilities() {
        // The mappers return null for a null id or partitionDate, a blank facility id, a null
        // item, or a blank facility name.
        assertNull(item.copy(id = null).toEvent("F"))
        assertNull(item.copy(partitionDate = null).toEvent("F"))
        assertNull(BookingItem(item, " ").toEvent())
        assertNull(BookingItem(null, "F").toEvent())
        assertNull(FacilityDetails(id = "F", name = " ").toCalendarEventFacility())
        val f = FacilityDetails(id = "F", name = "Gym", live = true, layout = "L").toCalendarEventFacility()!!
        // A missing city maps to an empty string and bookable to false, while live and layout
        // carry over.
        assertEquals(" true false L", "${f.city} ${f.live} ${f.bookable} ${f.layout}")
        val l = LocalFacility(id = "F", city = "Rome", bookable = true).toCalendarEventFacility()
        assertEquals("Rome true", "${l.city} ${l.bookable}")
    }
}
