/*
 * Turns facility data from two sources into CalendarEventFacility records, and stamps each one
 * with the current time as lastUpdate. The FacilityDetails mapper rejects a facility that has no
 * usable id or name. It fills missing text with empty strings and missing flags with false, so
 * those fields never hold null. The LocalFacility mapper copies the fields one to one and always
 * returns a record.
 */
package com.solnotor.mywellness.calendar.mapper

import com.solnotor.mywellness.sdk.core.api.model.FacilityDetails
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEventFacility
import com.solnotor.mywellness.v2.data.user.local.model.LocalFacility
import java.util.Calendar

fun FacilityDetails.toCalendarEventFacility(): CalendarEventFacility? {
    val calendarEventFacility = CalendarEventFacility()

    // A null, empty or whitespace-only id or name makes the whole facility unusable, so null is
    // returned and callers must handle it.
    if (id.isNullOrBlank() || name.isNullOrBlank())
        return null
    calendarEventFacility.apply {
        // The check above means id and name are non-null here, so these !! operators cannot throw.
        id = this@toCalendarEventFacility.id!!
        name = this@toCalendarEventFacility.name!!
        address = this@toCalendarEventFacility.address ?: ""
        country = this@toCalendarEventFacility.country ?: ""
        region = this@toCalendarEventFacility.region ?: ""
        city = this@toCalendarEventFacility.city ?: ""
        postalCode = this@toCalendarEventFacility.postalCode ?: ""
        phone = this@toCalendarEventFacility.phone ?: ""
        fax = this@toCalendarEventFacility.fax ?: ""
        website = this@toCalendarEventFacility.website ?: ""
        description = this@toCalendarEventFacility.description ?: ""
        timeZone = this@toCalendarEventFacility.timeZone ?: ""
        imageUrl = this@toCalendarEventFacility.imageUrl ?: ""
        enabled = this@toCalendarEventFacility.enabled ?: false
        bookable = this@toCalendarEventFacility.bookable ?: false
        virtual = this@toCalendarEventFacility.virtual ?: false
        live = this@toCalendarEventFacility.live ?: false
        trackable = this@toCalendarEventFacility.trackable ?: false
        paymentRequired = this@toCalendarEventFacility.paymentRequired ?: false
        checkInRequired = this@toCalendarEventFacility.checkInRequired ?: false
        hasLayout = this@toCalendarEventFacility.hasLayout ?: false
        // Unlike the fields above, layout and calendarId get no default and stay null when the
        // source has none.
        layout = this@toCalendarEventFacility.layout
        calendarId = this@toCalendarEventFacility.calendarId
        lastUpdate = Calendar.getInstance().time
    }
    return calendarEventFacility
}

/**
 * Has no null check and never returns null. Layout and calendarId are not assigned, so they keep
 * whatever CalendarEventFacility sets by default.
 */
fun LocalFacility.toCalendarEventFacility(): CalendarEventFacility {
    return CalendarEventFacility().apply {
        id = this@toCalendarEventFacility.id
        name = this@toCalendarEventFacility.name
        address = this@toCalendarEventFacility.address
        country = this@toCalendarEventFacility.country
        region = this@toCalendarEventFacility.region
        city = this@toCalendarEventFacility.city
        postalCode = this@toCalendarEventFacility.postalCode
        phone = this@toCalendarEventFacility.phone
        fax = this@toCalendarEventFacility.fax
        website = this@toCalendarEventFacility.website
        description = this@toCalendarEventFacility.description
        timeZone = this@toCalendarEventFacility.timeZone
        imageUrl = this@toCalendarEventFacility.imageUrl
        enabled = this@toCalendarEventFacility.enabled
        bookable = this@toCalendarEventFacility.bookable
        virtual = this@toCalendarEventFacility.virtual
        live = this@toCalendarEventFacility.live
        trackable = this@toCalendarEventFacility.trackable
        paymentRequired = this@toCalendarEventFacility.paymentRequired
        checkInRequired = this@toCalendarEventFacility.checkInRequired
        hasLayout = this@toCalendarEventFacility.hasLayout
        // Marks the record as refreshed at mapping time, not at the time the local facility was
        // stored.
        lastUpdate = Calendar.getInstance().time
    }
}
