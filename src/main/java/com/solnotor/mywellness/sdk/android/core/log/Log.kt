package com.solnotor.mywellness.sdk.android.core.log

import android.util.Log

// AppLogger's log for one message; writes to logcat until it is pointed at AppLogger.
fun log(message: String) = Log.d("MyWellness", message)
