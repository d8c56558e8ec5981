package com.solnotor.mywellness.v2.data.facility.local.entity

/** A facility's name and chain. */
data class FacilityInfo(val id: String, val name: String, val chainId: String? = null, val chainName: String? = null)
