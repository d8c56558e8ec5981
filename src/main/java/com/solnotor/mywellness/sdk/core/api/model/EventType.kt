/*
 * The kinds of calendar event; CalendarEventItem falls back to Class.
 */
package com.solnotor.mywellness.sdk.core.api.model

enum class EventType {
    Class,
    WorkoutOfTheDay,
    Service
}
