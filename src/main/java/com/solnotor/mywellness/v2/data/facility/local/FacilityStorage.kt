package com.solnotor.mywellness.v2.data.facility.local

import android.content.Context
import com.google.gson.Gson
import com.solnotor.mywellness.v2.data.facility.local.entity.Facility
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityDetails
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilitySettings

/** Keeps the last fetched facility in the app's preferences, and facility details and settings in memory. */
class FacilityStorage(context: Context) {
    private val prefs = context.getSharedPreferences("facility", Context.MODE_PRIVATE)

    var facility: Facility?
        get() = prefs.getString("facility", null)?.let { Gson().fromJson(it, Facility::class.java) }
        set(value) = prefs.edit().putString("facility", Gson().toJson(value)).apply()

    val details = mutableMapOf<String, FacilityDetails>()
    val settings = mutableMapOf<String, FacilitySettings>()
}
