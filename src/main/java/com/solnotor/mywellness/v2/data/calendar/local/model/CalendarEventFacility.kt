/*
 * Stores a calendar event's facility as a Realm object with value semantics. Every field has a
 * default, a copy constructor duplicates all 24 fields, and equals, hashCode and toString all work
 * from the same field values. Adding a field means adding it to the copy constructor, fields() and
 * toString; otherwise copies and comparisons will silently ignore it.
 */
package com.solnotor.mywellness.v2.data.calendar.local.model

import io.realm.RealmObject
import java.util.Date

/**
 * Open because Realm subclasses model classes with its proxies.
 */
open class CalendarEventFacility : RealmObject {
    var id: String = ""
    var name: String = ""
    var address: String = ""
    var country: String = ""
    var region: String = ""
    var city: String = ""
    var postalCode: String = ""
    var phone: String = ""
    var fax: String = ""
    var website: String = ""
    var description: String = ""
    var timeZone: String = ""
    var imageUrl: String = ""
    var enabled = false
    var bookable = false
    var virtual = false
    var live = false
    var trackable = false
    var paymentRequired = false
    var checkInRequired = false
    var hasLayout = false
    var layout: String? = null
    var calendarId: String? = null
    var lastUpdate: Date? = null

    /**
     * Realm requires this no-argument constructor.
     */
    constructor() : super()

    /**
     * Reads every field of copyFrom into a new, unmanaged object.
     */
    constructor(copyFrom: CalendarEventFacility) : this() {
        id = copyFrom.id
        name = copyFrom.name
        address = copyFrom.address
        country = copyFrom.country
        region = copyFrom.region
        city = copyFrom.city
        postalCode = copyFrom.postalCode
        phone = copyFrom.phone
        fax = copyFrom.fax
        website = copyFrom.website
        description = copyFrom.description
        timeZone = copyFrom.timeZone
        imageUrl = copyFrom.imageUrl
        enabled = copyFrom.enabled
        bookable = copyFrom.bookable
        virtual = copyFrom.virtual
        live = copyFrom.live
        trackable = copyFrom.trackable
        paymentRequired = copyFrom.paymentRequired
        checkInRequired = copyFrom.checkInRequired
        hasLayout = copyFrom.hasLayout
        layout = copyFrom.layout
        calendarId = copyFrom.calendarId
        lastUpdate = copyFrom.lastUpdate
    }

    /**
     * Lists the field values in a fixed order; equals and hashCode both compare this list, so they
     * always agree.
     */
    private fun fields(): List<Any?> = listOf(
        id, name, address, country, region, city, postalCode, phone, fax, website, description, timeZone,
        imageUrl, enabled, bookable, virtual, live, trackable, paymentRequired, checkInRequired, hasLayout,
        layout, calendarId, lastUpdate
    )

    /**
     * Requires exactly the same class, so an instance of a subclass never equals a plain one with
     * the same values.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other != null && javaClass == other.javaClass && fields() == (other as CalendarEventFacility).fields()

    override fun hashCode(): Int = fields().hashCode()

    /**
     * Strings are quoted, and the nullable fields print null when unset.
     */
    override fun toString(): String =
        "CalendarEventFacility(id='$id', name='$name', address='$address', country='$country', region='$region', " +
                "city='$city', postalCode='$postalCode', phone='$phone', fax='$fax', website='$website', " +
                "description='$description', timeZone='$timeZone', imageUrl='$imageUrl', enabled=$enabled, " +
                "bookable=$bookable, virtual=$virtual, live=$live, trackable=$trackable, " +
                "paymentRequired=$paymentRequired, checkInRequired=$checkInRequired, hasLayout=$hasLayout, " +
                "layout=$layout, calendarId=$calendarId, lastUpdate=$lastUpdate)"
}
