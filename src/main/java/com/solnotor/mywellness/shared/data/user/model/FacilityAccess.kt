package com.solnotor.mywellness.shared.data.user.model

/** A facility the user may enter. */
data class FacilityAccess(val facilityId: String, val name: String = "")
