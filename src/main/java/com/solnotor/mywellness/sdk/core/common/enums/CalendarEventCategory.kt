/*
 * The expertise levels CalendarEventItem.expertiseLevel holds: four named levels and _Undefined.
 */
package com.solnotor.mywellness.sdk.core.common.enums

enum class CalendarEventCategory {
    Beginner,
    Intermediate,
    Advanced,
    Pro,
    _Undefined
}
