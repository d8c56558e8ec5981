/*
 * A facility's identity, address and contacts, description, time zone and image, plus flags for
 * what it offers or requires. Every field is nullable and defaults to null, so callers must treat
 * a null flag apart from false.
 */
package com.solnotor.mywellness.sdk.core.api.model

data class FacilityDetails(
    val id: String? = null,
    val name: String? = null,
    val address: String? = null,
    val country: String? = null,
    val region: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val phone: String? = null,
    val fax: String? = null,
    val website: String? = null,
    val description: String? = null,
    val timeZone: String? = null,
    val imageUrl: String? = null,
    val enabled: Boolean? = null,
    val bookable: Boolean? = null,
    val virtual: Boolean? = null,
    val live: Boolean? = null,
    val trackable: Boolean? = null,
    val paymentRequired: Boolean? = null,
    val checkInRequired: Boolean? = null,
    val hasLayout: Boolean? = null,
    val layout: String? = null,
    val calendarId: String? = null
)
