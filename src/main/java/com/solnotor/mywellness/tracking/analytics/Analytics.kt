/*
 * Stand-in for the app's event tracker: the tracking services it reports to are not rebuilt, so
 * it only records the events it is given, in order, in [Analytics.events].
 */
package com.solnotor.mywellness.tracking.analytics

class Analytics private constructor() {

    val events = mutableListOf<Pair<String, Map<String, String>>>()

    fun trackEvent(name: String) = trackEventWithParams(name, emptyMap())

    fun trackEventWithParams(name: String, params: Map<String, String>) {
        events += name to params
    }

    companion object {
        private val instance = Analytics()

        fun getInstance() = instance
    }
}
