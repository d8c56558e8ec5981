/*
 * Declares the CMS live-event calls: reading one event, searching, and booking or cancelling a
 * booking. Each is scoped to a channel by the header that ContentApi.CHANNEL names and is returned
 * as the raw Retrofit Response.
 */
package com.solnotor.mywellness.services.client.cms

import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventBookRequest
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventsSearchBody
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.SearchEventModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.UserBookingDetails
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.services.client.cms.ContentApi.Companion.CHANNEL
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The CMS live events; POST books an event, DELETE on the same path cancels the booking. */
interface EventApi {

    @GET("api/event/{id}")
    suspend fun getEvent(@Path("id") eventId: String, @Header(CHANNEL) channelId: String): Response<BaseResponse<EventModel>>

    /**
     * Search is a POST because its filters travel as an EventsSearchBody.
     */
    @POST("api/event/search")
    suspend fun searchEvents(@Header(CHANNEL) channelId: String, @Body body: EventsSearchBody): Response<BaseResponse<List<SearchEventModel>>>

    /**
     * Books the event; the reply carries the user's booking details.
     */
    @POST("api/event/{id}/book")
    suspend fun bookEvent(@Header(CHANNEL) channelId: String, @Path("id") eventId: String,
                          @Body body: EventBookRequest): Response<BaseResponse<UserBookingDetails>>

    /**
     * Uses the same path as bookEvent but with DELETE and no body, and it also answers with
     * UserBookingDetails.
     */
    @DELETE("api/event/{id}/book")
    suspend fun deleteBookEvent(@Header(CHANNEL) channelId: String, @Path("id") eventId: String): Response<BaseResponse<UserBookingDetails>>
}
