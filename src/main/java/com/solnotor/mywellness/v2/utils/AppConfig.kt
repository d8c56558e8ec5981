package com.solnotor.mywellness.v2.utils

/** The app's settings. [apiKey] names the app (and so its facility) to the backend. */
object AppConfig {
    const val apiKey = "corefit-demo"
}
