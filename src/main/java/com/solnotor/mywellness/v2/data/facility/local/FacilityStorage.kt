package com.solnotor.mywellness.v2.data.facility.local

import android.content.Context
import com.solnotor.mywellness.storage.DataStorage
import com.solnotor.mywellness.v2.data.facility.local.entity.Facility
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityDetails
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilitySettings

/** Keeps the last fetched facility in the app's preferences, and facility details and settings in memory. */
class FacilityStorage(context: Context) : DataStorage(context, "facility") {
    var facility: Facility?
        get() = get<Facility>("facility")
        set(value) = put("facility", value)

    val details = mutableMapOf<String, FacilityDetails>()
    val settings = mutableMapOf<String, FacilitySettings>()
}
