package com.solnotor.mywellness.sdk.core.utils.date

import java.util.Calendar
import java.util.Date

object DateUtils {
    fun getCalendarField(date: Date, field: Int): Int = calendarOf(date).get(field)

    fun getStartOfDay(date: Date): Date = calendarOf(date).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /** Returns a new Date; [date] is left unchanged. */
    fun add(date: Date, field: Int, amount: Int): Date = calendarOf(date).apply { add(field, amount) }.time

    private fun calendarOf(date: Date): Calendar = Calendar.getInstance().apply { time = date }
}
