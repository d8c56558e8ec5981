/*
 * Holds a facility's plain values with a default for each, so partial data still builds one. It
 * has the same 21 names and defaults as CalendarEventFacility's first fields, without layout,
 * calendarId or lastUpdate.
 */
package com.solnotor.mywellness.v2.data.user.local.model

data class LocalFacility(
    val id: String = "",
    val name: String = "",
    val address: String = "",
    val country: String = "",
    val region: String = "",
    val city: String = "",
    val postalCode: String = "",
    val phone: String = "",
    val fax: String = "",
    val website: String = "",
    val description: String = "",
    val timeZone: String = "",
    val imageUrl: String = "",
    val enabled: Boolean = false,
    val bookable: Boolean = false,
    val virtual: Boolean = false,
    val live: Boolean = false,
    val trackable: Boolean = false,
    val paymentRequired: Boolean = false,
    val checkInRequired: Boolean = false,
    val hasLayout: Boolean = false
)
