/*
 * Wraps four GETs of facility data as suspend calls on a Retrofit service created once. It uses
 * BaseApiClient with the current endpoint's base URL and no account. The facility itself is looked
 * up by the API key from AppConfig, while items, details and settings take an id from the caller.
 * A non-2xx answer throws Retrofit's HttpException, which the repository's load turns into an
 * error.
 */
package com.solnotor.mywellness.domain.repository.facility.remote

import android.content.Context
import com.solnotor.mywellness.service.api.Endpoints
import com.solnotor.mywellness.services.client.BaseApiClient
import com.solnotor.mywellness.v2.data.facility.local.entity.Facility
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityDetails
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityItem
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilitySettings
import com.solnotor.mywellness.v2.utils.AppConfig
import retrofit2.http.GET
import retrofit2.http.Path

/** The facility calls of the backend, on the current endpoint. */
class FacilityRemoteSource(context: Context, private val config: AppConfig) :
    BaseApiClient(Endpoints.current.baseUrl()) {

    private interface FacilityApi {
        @GET("api/facility/{apiKey}")
        suspend fun getFacility(@Path("apiKey") apiKey: String): Facility

        @GET("api/items/{id}")
        suspend fun getFacilityItem(@Path("id") id: String): FacilityItem

        @GET("api/facility/{id}/details")
        suspend fun getFacilityDetails(@Path("id") id: String): FacilityDetails

        @GET("api/facility/{id}/settings")
        suspend fun getFacilitySettings(@Path("id") id: String): FacilitySettings
    }

    private val api = getRetrofit().create(FacilityApi::class.java)

    /** The facility of the app's API key; throws on an error answer. */
    suspend fun getFacility(): Facility = api.getFacility(config.apiKey)

    /**
     * These only forward the id into the path; for example, getFacilityDetails("9") requests
     * api/facility/9/details.
     */
    suspend fun getFacilityItem(id: String) = api.getFacilityItem(id)
    suspend fun getFacilityDetails(id: String) = api.getFacilityDetails(id)
    suspend fun getFacilitySettings(id: String) = api.getFacilitySettings(id)
}
