package com.solnotor.mywellness.v2.data.facility.local.entity

/** What a facility allows. */
data class FacilitySettings(val facilityId: String, val bookingEnabled: Boolean = false, val checkInRequired: Boolean = false)
