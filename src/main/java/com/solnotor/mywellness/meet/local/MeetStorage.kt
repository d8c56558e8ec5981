package com.solnotor.mywellness.meet.local

import android.content.Context

/** The meeting data kept on the device: the last status answer of each meeting. */
class MeetStorage(applicationContext: Context) {
    private val prefs = applicationContext.getSharedPreferences("meet", Context.MODE_PRIVATE)

    fun saveStatus(meetingId: String, status: String) = prefs.edit().putString("status_$meetingId", status).apply()

    fun status(meetingId: String): String? = prefs.getString("status_$meetingId", null)
}
