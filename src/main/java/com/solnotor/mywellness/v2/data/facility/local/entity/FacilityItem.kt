package com.solnotor.mywellness.v2.data.facility.local.entity

/** A bookable item of a facility, open from [openFrom] to [openTo] (hours of the local day). */
data class FacilityItem(val id: String, val facilityId: String, val enabled: Boolean, val openFrom: Int, val openTo: Int)
