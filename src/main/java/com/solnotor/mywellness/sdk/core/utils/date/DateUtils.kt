/*
 * Each helper copies the Date into a fresh Calendar in the device's default time zone, so results
 * depend on that zone.
 */
package com.solnotor.mywellness.sdk.core.utils.date

import java.util.Calendar
import java.util.Date

object DateUtils {
    /**
     * Calendar.MONTH values count from 0, e.g. March reads 2.
     */
    fun getCalendarField(date: Date, field: Int): Int = calendarOf(date).get(field)

    /**
     * Fields below the day are zeroed: 15 March 14:32:10.500 becomes 15 March 00:00:00.000, as a
     * new Date.
     */
    fun getStartOfDay(date: Date): Date = calendarOf(date).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /** Returns a new Date; [date] is left unchanged. */
    fun add(date: Date, field: Int, amount: Int): Date = calendarOf(date).apply { add(field, amount) }.time

    /** The day of [date] as the number yyyyMMdd, e.g. 20240315. */
    fun toPartitionDate(date: Date): Int = getCalendarField(date, Calendar.YEAR) * 10000 +
        (getCalendarField(date, Calendar.MONTH) + 1) * 100 + getCalendarField(date, Calendar.DAY_OF_MONTH)

    private fun calendarOf(date: Date): Calendar = Calendar.getInstance().apply { time = date }
}
