/*
 * Stores one calendar event as a Realm object with its schedule, staff, booking, waiting-list and
 * check-in data, and works out from that data the booking state to show the current user.
 * Enum-typed values are kept as private Int ordinals and read back through accessors that index
 * the enum's values() array. getStatus is the central path: it combines the booking user status,
 * the participation status, resolveCheckInWindow and isLiveWindowOpen with the actualized start
 * and end dates, and returns one BookingState subclass. Every time check reads the device clock at
 * call time, so repeated calls on an unchanged object can return different results. The copy
 * constructor, equals, hashCode and toString each list the fields one by one and have to be
 * extended together when a field is added.
 */
package com.solnotor.mywellness.v2.data.calendar.local.model

import com.solnotor.mywellness.sdk.core.api.model.EventType as EventTypes
import com.solnotor.mywellness.sdk.core.common.enums.CalendarEventCategory
import com.solnotor.mywellness.sdk.core.utils.date.DateUtils
import io.realm.RealmObject
import java.util.Calendar
import java.util.Date

open class CalendarEvent : RealmObject {
    var id: String = ""
    var facilityId: String = ""
    var eventId: String = ""
    var eventTypeId: String = ""
    var performedActivityId: String = ""
    /**
     * Forms part of getUniqueKey together with eventId, so two rows with the same eventId stay
     * distinct when this value differs.
     */
    var partitionDate: Int = 0
    var duration: Int = 0
    var moves: Int = 0
    var calories: Int = 0
    var name: String = ""
    /**
     * The four lateinit dates throw UninitializedPropertyAccessException if read before
     * assignment; the copy constructor, equals, hashCode and toString read all four, so each must
     * be set before those are used.
     */
    lateinit var startDate: Date
    lateinit var endDate: Date
    /**
     * The actualized dates, not startDate and endDate, drive every time comparison in
     * isLiveWindowOpen, isLateCheckInAllowed and getStatus.
     */
    lateinit var actualizedStartDate: Date
    lateinit var actualizedEndDate: Date
    /**
     * A null booking or cancellation date makes getStatus skip the matching comparison instead of
     * treating it as passed.
     */
    var bookingOpenDate: Date? = null
    var bookingCloseDate: Date? = null
    var cancellationDate: Date? = null
    var startMinutes: Int = 0
    var endMinutes: Int = 0
    var hasLayout = false

    // calendar event
    var pictureUrl: String = ""
    var staffName: String = ""
    var staffId: String = ""
    var staffPictureUrl: String = ""
    var staffUserId: String = ""
    var room: String = ""
    var station: String = ""

    // instruction
    var instructions: String = ""

    // booking info
    var bookingAvailable = false
    var notificationEnabled = false

    // calendar event facility
    var facility: CalendarEventFacility? = null

    // calendar presence
    var maxParticipants: Int? = null
    /**
     * Compared with maxParticipants to compute WaitingListState.canJoin; a null maximum counts as
     * 0.
     */
    var participants: Int = 0
    var waitingListPosition: Int? = null
    var waitingListCounter: Int? = null
    var bookingHasWaitingList = false

    // calendar station
    var selectedStation: String? = null

    // calendar participation
    private var _userStatus: Int = 0

    /**
     * Backed by the Int ordinal in _userStatus, where the default 0 maps to NotParticipant;
     * reordering ParticipationStatus changes the meaning of stored values, and an out-of-range
     * stored number makes the getter throw ArrayIndexOutOfBoundsException.
     */
    var participationStatusEnum: ParticipationStatus
        get() {
            return ParticipationStatus.values()[_userStatus]
        }
        set(value){
            _userStatus = value.ordinal
        }

    /**
     * Ordinal of the nested EventType; the default 0 maps to Class.
     */
    private var _eventType: Int = 0
    /**
     * Defaults to the ordinal of UNDEFINED, the last constant, so an event whose level is never
     * set reads back as UNDEFINED.
     */
    private var _expertiseLevel: Int = ExpertiseLevel.UNDEFINED.ordinal
    /**
     * Defaults to BookingAvailable, one of the two statuses getStatus treats as able to book.
     */
    private var _bookingUserStatus: Int  = BookingUserStatus.BookingAvailable.ordinal

    /**
     * Input to isLastUpdateStale; null counts as stale.
     */
    var lastUpdate: Date? = null

    // event price
    var price: Double = 0.0

    // Check In info
    var checkedInOn: Date? = null
    /**
     * Both check-in dates must be non-null for resolveCheckInWindow to return anything other than
     * None.
     */
    var checkInOpenDate: Date? = null
    var checkInCloseDate: Date? = null

    var externalBookingId: String = ""
    /**
     * Read by getStatus to choose between AvailablePlaces, WaitingListAvailable and Full, and as a
     * condition for Joinable.
     */
    var availablePlaces: Int = 0
    /**
     * Read only by isLateCheckInAllowed, where it blocks late check-in only if bookingAvailable is
     * also true.
     */
    var hasPenaltyOn = false
    var productGroup: String = ""
    var virtual = false
    /**
     * Enables the join-live path in getStatus, and its negation becomes the flag in
     * BookingState.Completed.
     */
    var live = false

    var cannotTrack = false

    /**
     * Copied by the copy constructor but left out of equals, hashCode and toString, so two events
     * that differ only in this flag compare equal.
     */
    private var syncPending = false
    var mindBodySyncPending: Boolean
        get() = syncPending
        set(value) {
            syncPending = value
        }

    /**
     * Realm requires a no-argument constructor to create managed instances.
     */
    constructor() : super()

    /**
     * Copies every field, the private ordinals and syncPending included; the Date fields are
     * assigned by reference, so both objects hold the same Date instances.
     */
    constructor(copyFrom: CalendarEvent) : this() {
        id = copyFrom.id
        facilityId = copyFrom.facilityId
        // A null source facility leaves this copy's facility null; otherwise a new
        // CalendarEventFacility is built from it.
        copyFrom.facility?.let { facility = CalendarEventFacility(it) }
        eventId = copyFrom.eventId
        eventTypeId = copyFrom.eventTypeId
        performedActivityId = copyFrom.performedActivityId
        partitionDate = copyFrom.partitionDate
        duration = copyFrom.duration
        moves = copyFrom.moves
        calories = copyFrom.calories
        name = copyFrom.name
        startDate = copyFrom.startDate
        endDate = copyFrom.endDate
        actualizedStartDate = copyFrom.actualizedStartDate
        actualizedEndDate = copyFrom.actualizedEndDate
        bookingOpenDate = copyFrom.bookingOpenDate
        bookingCloseDate = copyFrom.bookingCloseDate
        cancellationDate = copyFrom.cancellationDate
        startMinutes = copyFrom.startMinutes
        endMinutes = copyFrom.endMinutes
        hasLayout = copyFrom.hasLayout
        pictureUrl = copyFrom.pictureUrl
        staffName = copyFrom.staffName
        staffId = copyFrom.staffId
        staffPictureUrl = copyFrom.staffPictureUrl
        staffUserId = copyFrom.staffUserId
        room = copyFrom.room
        station = copyFrom.station
        instructions = copyFrom.instructions
        bookingAvailable = copyFrom.bookingAvailable
        notificationEnabled = copyFrom.notificationEnabled
        maxParticipants = copyFrom.maxParticipants
        participants = copyFrom.participants
        waitingListPosition = copyFrom.waitingListPosition
        waitingListCounter = copyFrom.waitingListCounter
        bookingHasWaitingList = copyFrom.bookingHasWaitingList
        selectedStation = copyFrom.selectedStation
        _userStatus = copyFrom._userStatus
        _eventType = copyFrom._eventType
        _expertiseLevel = copyFrom._expertiseLevel
        _bookingUserStatus = copyFrom._bookingUserStatus
        lastUpdate = copyFrom.lastUpdate
        price = copyFrom.price
        checkedInOn = copyFrom.checkedInOn
        checkInOpenDate = copyFrom.checkInOpenDate
        checkInCloseDate = copyFrom.checkInCloseDate
        externalBookingId = copyFrom.externalBookingId
        availablePlaces = copyFrom.availablePlaces
        hasPenaltyOn = copyFrom.hasPenaltyOn
        productGroup = copyFrom.productGroup
        virtual = copyFrom.virtual
        cannotTrack = copyFrom.cannotTrack
        live = copyFrom.live
        syncPending = copyFrom.syncPending
    }

    /**
     * Joins eventId and partitionDate with an underscore, e.g. eventId "abc" and partitionDate 7
     * give "abc_7".
     */
    fun getUniqueKey(): String {
        return "${eventId}_$partitionDate"
    }

    /**
     * Replaces every ".jpg" occurrence, e.g. "img/a.jpg" becomes "img/a_big.jpg"; a URL without
     * ".jpg" is returned unchanged.
     */
    val bigPictureUrl: String
        get() = pictureUrl.replace(".jpg", "_big.jpg")

    fun getEventType(): EventType {
        return EventType.values()[_eventType]
    }

    /**
     * Matches on the string form of the incoming value; any string other than the two listed falls
     * back to Class.
     */
    fun setEventType(value: EventTypes) {
        _eventType = when (value.toString()) {
            "WorkoutOfTheDay" -> EventType.WorkoutOfTheDay.ordinal
            "Service" -> EventType.Service.ordinal
            else -> EventType.Class.ordinal
        }
    }

    fun getExpertiseLevel(): ExpertiseLevel {
        return ExpertiseLevel.values()[_expertiseLevel]
    }

    /**
     * Matches on the string form of the category; any unlisted string stores UNDEFINED.
     */
    fun setExpertiseLevel(value: CalendarEventCategory) {
        _expertiseLevel = when (value.toString()) {
            "Intermediate" -> ExpertiseLevel.Intermediate.ordinal
            "Advanced" -> ExpertiseLevel.Advanced.ordinal
            "Pro" -> ExpertiseLevel.Pro.ordinal
            "Beginner" -> ExpertiseLevel.Beginner.ordinal
            else -> ExpertiseLevel.UNDEFINED.ordinal
        }
    }

    fun getBookingUserStatus(): BookingUserStatus {
        return BookingUserStatus.values()[_bookingUserStatus]
    }

    /**
     * Stored as the ordinal, so it depends on the declaration order of BookingUserStatus.
     */
    fun setBookingUserStatus(bookingUserStatus: BookingUserStatus) {
        this._bookingUserStatus = bookingUserStatus.ordinal
    }

    /**
     * Opens 25 minutes before actualizedStartDate and stays open through actualizedEndDate
     * inclusive, and only for live events; a start at 18:00 with an end at 19:00 gives a window
     * from 17:35 to 19:00.
     */
    fun isLiveWindowOpen(): Boolean {
        val now = Calendar.getInstance().time
        val startTime: Calendar = Calendar.getInstance()
        startTime.time = actualizedStartDate
        // 25 * 60 * 1000 is 1,500,000 milliseconds, that is 25 minutes.
        startTime.add(Calendar.MILLISECOND, -(25 * 60 * 1000))
        val startableDate: Date = startTime.time
        return live && now >= startableDate && now <= actualizedEndDate
    }

    /**
     * Early before the open date, Open from the open date up to but excluding the close date, and
     * Late from the close date onward; getStatus treats None as having no check-in at all.
     */
    fun resolveCheckInWindow(): CheckInWindow {
        if (checkInOpenDate == null || checkInCloseDate == null) {
            return CheckInWindow.None
        }

        val now: Date = Calendar.getInstance().time
        return when {
            now < checkInOpenDate -> {
                CheckInWindow.Early
            }
            now >= checkInOpenDate && now < checkInCloseDate -> {
                CheckInWindow.Open
            }
            else -> {
                CheckInWindow.Late
            }
        }
    }

    // True in the 24 hours after the end of a trackable, non-live event that has no check-in window.
    private fun isLateCheckInAllowed(): Boolean {
        // Also requires that the penalty flag is off or booking is unavailable; an event ending at
        // 10:00 allows late check-in from just after 10:00 until just before 10:00 the next day,
        // with both bounds excluded.
        var allowed = false
        if (!cannotTrack && !live && (!hasPenaltyOn || !bookingAvailable)) {
            val maxMarkCalendar = Calendar.getInstance()
            maxMarkCalendar.time = actualizedEndDate
            maxMarkCalendar.add(Calendar.HOUR_OF_DAY, 24)
            val maxMarkDate = maxMarkCalendar.time
            val now = Calendar.getInstance().time
            // Calls resolveCheckInWindow, so any event with both check-in dates set never
            // qualifies.
            if (now.after(actualizedEndDate) && now.before(maxMarkDate) && resolveCheckInWindow() == CheckInWindow.None) {
                allowed = true
            }
        }
        return allowed
    }

    // True when there is no last update or it is older than the refresh threshold.
    val isLastUpdateStale: Boolean
        get() {
            // The event counts as fresh only while the date that DateUtils.add derives from
            // lastUpdate with Calendar.MINUTE and 5 is not before the current time.
            if (lastUpdate != null) {
                val date = DateUtils.add(lastUpdate!!, Calendar.MINUTE, 5)
                if (!date.before(Calendar.getInstance().time)) {
                    return false
                }
            }
            return true
        }

    /**
     * The checks run in a fixed priority: penalty, wrong permissions, completed, joinable live, in
     * progress, ended, then a branch per participation status; moving a check changes which state
     * wins when several conditions hold.
     */
    fun getStatus(
        checkInEnabled: Boolean = false,
        joinLiveEnabled: Boolean = false,
    ): BookingState {
        val status = getBookingUserStatus()
        val participation = participationStatusEnum
        val checkInWindow = resolveCheckInWindow()

        // User-level blocks win over every time-based state, even for an event that has already
        // ended.
        if (status == BookingUserStatus.InPenalty) return BookingState.Penalty
        if (status == BookingUserStatus.WrongPermissions) return BookingState.WrongPermissions
        // The flag passed is !live, so a non-live completed event yields Completed(true).
        if (participation == ParticipationStatus.Completed) {
            return BookingState.Completed(!live)
        }

        // && binds tighter than ||, so the third alternative needs a bookable status, more than
        // zero places and no check-in window all at once; any one of the three alternatives, with
        // the flag and the open live window, gives Joinable.
        if (joinLiveEnabled && isLiveWindowOpen() &&
            (participation == ParticipationStatus.Participant || !bookingAvailable ||
                    (status == BookingUserStatus.CanBook || status == BookingUserStatus.BookingAvailable) &&
                    availablePlaces > 0 && checkInWindow == CheckInWindow.None)
        ) {
            return BookingState.Joinable
        }

        val now = Calendar.getInstance().time
        val start = actualizedStartDate
        val end = actualizedEndDate

        // Event in progress (between start and end)
        if (now > start && now <= end) {
            // The start bound is strict, so at the exact start instant this branch is skipped and
            // control reaches the participation checks below.
            return if (checkedInOn != null && participation == ParticipationStatus.WaitingList) {
                BookingState.CheckedInWaitingList
            } else if (checkedInOn != null && participation == ParticipationStatus.Participant) {
                BookingState.CheckedIn
            } else {
                BookingState.InProgress
            }
        }

        // Past this point the current time is at or before the actualized start.
        if (now > end) {
            return BookingState.Ended(isLateCheckInAllowed())
        }

        // Each branch can only see times up to the start, because in-progress and ended events
        // returned above.
        return when (participation) {
            ParticipationStatus.NotParticipant -> {
                // When booking is unavailable, the event before its start shows AvailablePlaces
                // with null places; since now is at most start here, the Ended return below runs
                // only at the exact start instant.
                if (!bookingAvailable) {
                    if (now < start) {
                        return BookingState.AvailablePlaces(null)
                    }
                    return BookingState.Ended(isLateCheckInAllowed())
                }
                // Before booking opens, a user who can already book with free places and no
                // check-in window sees AvailablePlaces; e.g. CanBook with 3 places and window None
                // gives AvailablePlaces(3), while 0 places gives BookingOpensAt.
                if (bookingOpenDate != null && now < bookingOpenDate) {
                    return if (status != BookingUserStatus.CanBook && status != BookingUserStatus.BookingAvailable ||
                        availablePlaces <= 0 || checkInWindow != CheckInWindow.None
                    ) {
                        BookingState.BookingOpensAt(bookingOpenDate!!, notificationEnabled, status)
                    } else {
                        BookingState.AvailablePlaces(availablePlaces)
                    }
                }
                // Only runs when the caller enables check-in; with it disabled, a non-participant
                // falls straight to the booking-close and capacity checks.
                if (checkInEnabled && checkInWindow != CheckInWindow.None) {
                    when (checkInWindow) {
                        CheckInWindow.Early -> {
                            // An Early window after booking has closed gives BookingClosed(true);
                            // an Early window with booking still open falls through to the checks
                            // below.
                            if (bookingCloseDate != null && now > bookingCloseDate) {
                                return BookingState.BookingClosed(true)
                            }
                        }
                        CheckInWindow.Open -> return BookingState.CheckInWithoutBooking(false)
                        CheckInWindow.Late -> return BookingState.CheckInWithoutBooking(true)
                        else -> {}
                    }
                }
                // The general close check passes false, marking that no check-in is pending.
                if (bookingCloseDate != null && now > bookingCloseDate) {
                    return BookingState.BookingClosed(false)
                }
                // Capacity is checked in order: free places first, then a waiting list, otherwise
                // Full; a missing waiting-list counter is reported as 0.
                if (availablePlaces > 0) {
                    return BookingState.AvailablePlaces(availablePlaces)
                }
                if (bookingHasWaitingList) {
                    return BookingState.WaitingListAvailable(waitingListCounter ?: 0)
                }
                BookingState.Full
            }
            ParticipationStatus.Participant -> {
                // A check-in wins over any check-in window or cancellation deadline.
                if (checkedInOn != null) {
                    return BookingState.CheckedIn
                }
                // Late and None windows fall through to the cancellation check.
                if (checkInEnabled) {
                    when (checkInWindow) {
                        CheckInWindow.Early -> return BookingState.CheckInNotYetOpen
                        CheckInWindow.Open -> return BookingState.CheckInOpen
                        else -> {}
                    }
                }
                // After the cancellation date the booking can no longer be cancelled, which is
                // shown instead of Booked.
                if (cancellationDate != null && now > cancellationDate) {
                    return BookingState.CancellationClosed
                }
                BookingState.Booked(bookingAvailable)
            }
            ParticipationStatus.WaitingList -> {
                if (checkedInOn != null) {
                    // Because now is at most start here, CheckedInWaitingList is returned only at
                    // the exact start instant; any earlier time gives TooEarly.
                    return if (now < start) BookingState.TooEarly else BookingState.CheckedInWaitingList
                }
                if (checkInEnabled) {
                    when (checkInWindow) {
                        CheckInWindow.Early -> return BookingState.CheckInNotYetOpen
                        CheckInWindow.Open -> return BookingState.CheckInOpen
                        else -> {}
                    }
                }
                // canJoin is true only while participants are below the maximum, e.g. 18 of 20
                // gives true and 20 of 20 gives false; a null maximum always gives false.
                BookingState.WaitingListState(waitingListPosition, participants < (maxParticipants ?: 0))
            }
            ParticipationStatus.Completed -> BookingState.Completed(!live)
        }
    }

    /**
     * Compares every stored field except syncPending, the same set hashCode uses, which keeps the
     * two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // CalendarEvent.
        if (javaClass != other?.javaClass) return false

        other as CalendarEvent

        if (id != other.id) return false
        if (facilityId != other.facilityId) return false
        if (eventId != other.eventId) return false
        if (eventTypeId != other.eventTypeId) return false
        if (performedActivityId != other.performedActivityId) return false
        if (partitionDate != other.partitionDate) return false
        if (duration != other.duration) return false
        if (moves != other.moves) return false
        if (calories != other.calories) return false
        if (name != other.name) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (actualizedStartDate != other.actualizedStartDate) return false
        if (actualizedEndDate != other.actualizedEndDate) return false
        if (bookingOpenDate != other.bookingOpenDate) return false
        if (bookingCloseDate != other.bookingCloseDate) return false
        if (cancellationDate != other.cancellationDate) return false
        if (startMinutes != other.startMinutes) return false
        if (endMinutes != other.endMinutes) return false
        if (hasLayout != other.hasLayout) return false
        if (pictureUrl != other.pictureUrl) return false
        if (staffName != other.staffName) return false
        if (staffId != other.staffId) return false
        if (staffPictureUrl != other.staffPictureUrl) return false
        if (staffUserId != other.staffUserId) return false
        if (room != other.room) return false
        if (station != other.station) return false
        if (instructions != other.instructions) return false
        if (bookingAvailable != other.bookingAvailable) return false
        if (notificationEnabled != other.notificationEnabled) return false
        if (facility != other.facility) return false
        if (maxParticipants != other.maxParticipants) return false
        if (participants != other.participants) return false
        if (waitingListPosition != other.waitingListPosition) return false
        if (waitingListCounter != other.waitingListCounter) return false
        if (bookingHasWaitingList != other.bookingHasWaitingList) return false
        if (selectedStation != other.selectedStation) return false
        if (_userStatus != other._userStatus) return false
        if (_eventType != other._eventType) return false
        if (_expertiseLevel != other._expertiseLevel) return false
        if (_bookingUserStatus != other._bookingUserStatus) return false
        if (lastUpdate != other.lastUpdate) return false
        if (price != other.price) return false
        if (checkedInOn != other.checkedInOn) return false
        if (checkInOpenDate != other.checkInOpenDate) return false
        if (checkInCloseDate != other.checkInCloseDate) return false
        if (externalBookingId != other.externalBookingId) return false
        if (availablePlaces != other.availablePlaces) return false
        if (hasPenaltyOn != other.hasPenaltyOn) return false
        if (productGroup != other.productGroup) return false
        if (virtual != other.virtual) return false
        if (live != other.live) return false

        return cannotTrack == other.cannotTrack
    }

    /**
     * Folds fields in with the multiplier 31; nullable objects contribute 0 when null, and
     * nullable Ints contribute their value or 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + facilityId.hashCode()
        result = 31 * result + eventId.hashCode()
        result = 31 * result + eventTypeId.hashCode()
        result = 31 * result + performedActivityId.hashCode()
        result = 31 * result + partitionDate
        result = 31 * result + duration
        result = 31 * result + moves
        result = 31 * result + calories
        result = 31 * result + name.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + actualizedStartDate.hashCode()
        result = 31 * result + actualizedEndDate.hashCode()
        result = 31 * result + (bookingOpenDate?.hashCode() ?: 0)
        result = 31 * result + (bookingCloseDate?.hashCode() ?: 0)
        result = 31 * result + (cancellationDate?.hashCode() ?: 0)
        result = 31 * result + startMinutes
        result = 31 * result + endMinutes
        result = 31 * result + hasLayout.hashCode()
        result = 31 * result + pictureUrl.hashCode()
        result = 31 * result + staffName.hashCode()
        result = 31 * result + staffId.hashCode()
        result = 31 * result + staffPictureUrl.hashCode()
        result = 31 * result + staffUserId.hashCode()
        result = 31 * result + room.hashCode()
        result = 31 * result + station.hashCode()
        result = 31 * result + instructions.hashCode()
        result = 31 * result + bookingAvailable.hashCode()
        result = 31 * result + notificationEnabled.hashCode()
        result = 31 * result + (facility?.hashCode() ?: 0)
        result = 31 * result + (maxParticipants ?: 0)
        result = 31 * result + participants
        result = 31 * result + (waitingListPosition ?: 0)
        result = 31 * result + (waitingListCounter ?: 0)
        result = 31 * result + bookingHasWaitingList.hashCode()
        result = 31 * result + (selectedStation?.hashCode() ?: 0)
        result = 31 * result + _userStatus
        result = 31 * result + _eventType
        result = 31 * result + _expertiseLevel
        result = 31 * result + _bookingUserStatus
        result = 31 * result + (lastUpdate?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        result = 31 * result + (checkedInOn?.hashCode() ?: 0)
        result = 31 * result + (checkInOpenDate?.hashCode() ?: 0)
        result = 31 * result + (checkInCloseDate?.hashCode() ?: 0)
        result = 31 * result + externalBookingId.hashCode()
        result = 31 * result + availablePlaces
        result = 31 * result + hasPenaltyOn.hashCode()
        result = 31 * result + productGroup.hashCode()
        result = 31 * result + virtual.hashCode()
        result = 31 * result + live.hashCode()
        result = 31 * result + cannotTrack.hashCode()
        return result
    }

    /**
     * Prints the private ordinals as raw numbers rather than enum names.
     */
    override fun toString(): String {
        return "CalendarEvent(id='$id', facilityId='$facilityId', eventId='$eventId', eventTypeId='$eventTypeId', " +
                "performedActivityId='$performedActivityId', partitionDate=$partitionDate, duration=$duration, " +
                "moves=$moves, calories=$calories, name='$name', startDate=$startDate, endDate=$endDate, " +
                "actualizedStartDate=$actualizedStartDate, actualizedEndDate=$actualizedEndDate, " +
                "bookingOpenDate=$bookingOpenDate, bookingCloseDate=$bookingCloseDate, " +
                "cancellationDate=$cancellationDate, startMinutes=$startMinutes, endMinutes=$endMinutes, " +
                "hasLayout=$hasLayout, pictureUrl='$pictureUrl', staffName='$staffName', staffId='$staffId', " +
                "staffPictureUrl='$staffPictureUrl', staffUserId='$staffUserId', room='$room', station='$station', " +
                "instructions='$instructions', bookingAvailable=$bookingAvailable, " +
                "notificationEnabled=$notificationEnabled, facility=$facility, maxParticipants=$maxParticipants, " +
                "participants=$participants, waitingListPosition=$waitingListPosition, " +
                "waitingListCounter=$waitingListCounter, bookingHasWaitingList=$bookingHasWaitingList, " +
                "selectedStation=$selectedStation, _userStatus=${_userStatus}, _eventType=${_eventType}, " +
                "_expertiseLevel=${_expertiseLevel}, _bookingUserStatus=${_bookingUserStatus}, " +
                "lastUpdate=$lastUpdate, price=$price, checkedInOn=$checkedInOn, " +
                "checkInOpenDate=$checkInOpenDate, checkInCloseDate=$checkInCloseDate, " +
                "externalBookingId='$externalBookingId', availablePlaces=$availablePlaces, " +
                "hasPenaltyOn=$hasPenaltyOn, productGroup='$productGroup', virtual=$virtual, live=$live, " +
                "cannotTrack=$cannotTrack)"
    }

    /**
     * Stored by ordinal in _bookingUserStatus, so existing constants must keep their order; adding
     * new ones only at the end keeps stored values meaningful.
     */
    enum class BookingUserStatus {
        WaitingBookingOpens,
        WaitingBookingOpensPremium,
        CanBook,
        CannotBook,
        InPenalty,
        WrongPermissions,
        BookingNotAvailable,
        BookingAvailable;
    }

    /**
     * Stored by ordinal in _userStatus; the first constant is the default for new objects.
     */
    enum class ParticipationStatus {
        NotParticipant,
        Participant,
        WaitingList,
        Completed
    }

    /**
     * Stored by ordinal in _eventType; Class is both the default and the fallback of setEventType.
     */
    enum class EventType {
        Class,
        WorkoutOfTheDay,
        Service
    }

    /**
     * Stored by ordinal in _expertiseLevel; UNDEFINED is both the default and the fallback of
     * setExpertiseLevel.
     */
    enum class ExpertiseLevel {
        Beginner,
        Intermediate,
        Advanced,
        Pro,
        UNDEFINED
    }

    /**
     * Computed on demand by resolveCheckInWindow and never stored, so its order carries no
     * persisted meaning.
     */
    enum class CheckInWindow {
        None,
        Early,
        Open,
        Late
    }

    /**
     * The possible results of getStatus; the objects carry no data, while the classes carry the
     * values getStatus derived when it chose them.
     */
    sealed class BookingState {
        // participation
        object Joinable : BookingState()
        object InProgress : BookingState()
        object CheckedIn : BookingState()
        object CheckedInWaitingList : BookingState()
        object TooEarly : BookingState()

        // check-in
        class Completed(val late: Boolean) : BookingState()
        object CheckInNotYetOpen : BookingState()
        object CheckInOpen : BookingState()
        class CheckInWithoutBooking(val late: Boolean) : BookingState()
        object WrongPermissions : BookingState()
        object Penalty : BookingState()

        // event terminal
        class Ended(val late: Boolean) : BookingState()
        object CancellationClosed : BookingState()

        // booking
        class Booked(val bookingAvailable: Boolean) : BookingState()
        /**
         * position comes straight from waitingListPosition and may be null.
         */
        class WaitingListState(val position: Int?, val canJoin: Boolean) : BookingState()
        /**
         * Built only while the current time is before bookingOpenDate and the user cannot take a
         * place right away.
         */
        class BookingOpensAt(
            val bookingOpenDate: Date,
            val notificationEnabled: Boolean,
            val bookingUserStatus: BookingUserStatus,
        ) : BookingState()
        /**
         * checkInPending is true only for a non-participant whose check-in window is still Early
         * after booking closed.
         */
        class BookingClosed(val checkInPending: Boolean) : BookingState()
        object Full : BookingState()
        /**
         * counter is waitingListCounter, with null turned into 0.
         */
        class WaitingListAvailable(val counter: Int) : BookingState()
        /**
         * places is null when booking is unavailable for the event, and otherwise the positive
         * count of free places.
         */
        class AvailablePlaces(val places: Int?) : BookingState()
    }
}
