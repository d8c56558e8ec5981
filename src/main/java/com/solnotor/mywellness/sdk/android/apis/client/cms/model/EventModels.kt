package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** The CMS live-event models: event, search, booking. */
data class EventModel(val id: String? = null, val title: String? = null, val channelId: String? = null, val categoryIds: List<String> = emptyList())

data class EventsSearchBody(val categoryIds: List<String>, val page: Int, val pageSize: Int)

data class SearchEventModel(val id: String? = null, val title: String? = null, val categoryIds: List<String> = emptyList())

/** What the user asks for when booking; sent as its name. */
enum class EventBooking { Book, WaitingList }

data class EventBookRequest(val value: String)

data class UserBookingDetails(val eventId: String? = null, val status: String? = null, val bookings: Int = 0)
