/*
 * Converts Date to and from the ISO-8601 UTC string with milliseconds in Moshi JSON.
 */
package com.solnotor.mywellness.services.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates as ISO-8601 in UTC with milliseconds, the form the backend writes: 2024-05-01T09:30:00.000Z */
class DateAdapter : JsonAdapter<Date>() {
    /**
     * Builds a fresh formatter on each call because SimpleDateFormat is not thread-safe; the UTC
     * zone makes the literal Z true.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Any other form makes parse throw ParseException, e.g. one without milliseconds.
     */
    override fun fromJson(reader: JsonReader): Date? = format().parse(reader.nextString())

    override fun toJson(writer: JsonWriter, value: Date?) {
        // A null Date is written as JSON null.
        writer.value(value?.let { format().format(it) })
    }
}
