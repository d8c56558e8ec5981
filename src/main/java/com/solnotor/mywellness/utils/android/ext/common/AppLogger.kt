package com.solnotor.mywellness.utils.android.ext.common

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The app's log, on Android's log. */
object AppLogger {
    fun e(source: Any, message: String) {
        Log.e(source.javaClass.simpleName, message)
    }

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    /** Writes off the caller's thread, in [scope]. */
    fun log(scope: CoroutineScope, context: Context, tag: String, level: Int, message: String) {
        scope.launch(Dispatchers.IO) { Log.println(level, tag, message) }
    }
}
