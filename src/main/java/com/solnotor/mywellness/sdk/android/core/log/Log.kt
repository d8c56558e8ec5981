package com.solnotor.mywellness.sdk.android.core.log

import com.solnotor.mywellness.utils.android.ext.common.AppLogger

/** AppLogger's log for one message. */
fun log(message: String) = AppLogger.d("MyWellness", message)
