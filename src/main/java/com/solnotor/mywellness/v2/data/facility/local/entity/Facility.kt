package com.solnotor.mywellness.v2.data.facility.local.entity

/** The app's facility as the backend sends it; colours are "#RRGGBB". */
data class Facility(
    val id: String,
    val name: String,
    val chainId: String? = null,
    val chainName: String? = null,
    val customApp: Boolean = false,
    val primaryColor: String,
    val secondaryColor: String
)
