package com.solnotor.mywellness.v2.data.facility.local.entity

/** A facility's address and contacts. */
data class FacilityDetails(
    val id: String,
    val name: String,
    val address: String = "",
    val city: String = "",
    val phone: String = "",
    val timeZone: String = ""
)
