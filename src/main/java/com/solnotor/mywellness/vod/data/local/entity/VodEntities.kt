package com.solnotor.mywellness.vod.data.local.entity

/** A live class taken (not the calendar's CalendarEvent): its event ids, partition date (yyyyMMdd) and channel. */
data class CalendarEvent(
    val id: String,
    val calendarEventId: String,
    val raceId: String,
    val partitionDate: Int,
    val title: String,
    val channelId: String,
    val categoryIds: List<String>
)

/** A VOD watched: [id] is the record's id, [vodId] the video's. */
data class LocalVod(
    val id: String,
    val vodId: String,
    val title: String,
    val trainerImage: String,
    val channelId: String,
    val categoryIds: List<String>
)

/** A heart rate [bpm] read [timeMillis] after the start. */
data class HeartRatePoint(val bpm: Int, val timeMillis: Long)
