package com.solnotor.mywellness.core.local

/** The contact preferences last sent, by facility id, in memory. */
class CoreStorage {
    val contactPreferences = mutableMapOf<String, Map<String, Any>>()
}
