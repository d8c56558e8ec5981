package com.solnotor.mywellness.v2.data.calendar.local.model

/** Calendar events shown together, e.g. the next classes. */
data class CalendarItem(val events: List<CalendarEvent> = emptyList())
