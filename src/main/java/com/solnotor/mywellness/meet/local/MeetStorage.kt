package com.solnotor.mywellness.meet.local

import android.content.Context

/** The meeting data kept on the device: nothing is read back yet, so nothing is kept. */
class MeetStorage(applicationContext: Context)
