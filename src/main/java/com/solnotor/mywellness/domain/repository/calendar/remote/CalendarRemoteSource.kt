/*
 * Wraps one GET of a facility's calendar event as a suspend call. The client uses the current
 * endpoint's base URL, no access token and the account returned by AccountUtils.account. The
 * Retrofit service is created once, at construction.
 */
package com.solnotor.mywellness.domain.repository.calendar.remote

import android.content.Context
import com.solnotor.mywellness.data.network.core.common.AccountApiClient
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountUtils
import com.solnotor.mywellness.sdk.core.api.model.CalendarEventItem
import com.solnotor.mywellness.service.api.Endpoints
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The calendar calls of the backend, authorized with the device account's token. */
class CalendarRemoteSource(context: Context) :
    AccountApiClient(context, Endpoints.current.baseUrl(), null, AccountUtils.account(context)) {

    private interface CalendarApi {
        @GET("api/facility/{facilityId}/calendar/{eventId}")
        suspend fun getEvent(
            @Path("facilityId") facilityId: String,
            @Path("eventId") eventId: String,
            @Query("partitionDate") partitionDate: Int
        ): CalendarEventItem
    }

    private val api = getRetrofit().create(CalendarApi::class.java)

    /**
     * Example: (f1, e2, 7) requests api/facility/f1/calendar/e2?partitionDate=7. A non-2xx answer
     * throws Retrofit's HttpException to the caller.
     */
    suspend fun getEvent(facilityId: String, eventId: String, partitionDate: Int) =
        api.getEvent(facilityId, eventId, partitionDate)
}
