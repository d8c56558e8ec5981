/*
 * Posts a facility's contact preferences to the backend through a Retrofit service built on
 * AccountApiClient. The base URL comes from Endpoints.current. No access token is passed, so the
 * device account's token authorizes the call.
 */
package com.solnotor.mywellness.coredata.remote

import android.content.Context
import com.solnotor.mywellness.data.network.core.common.AccountApiClient
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountUtils
import com.solnotor.mywellness.service.api.Endpoints
import com.solnotor.mywellness.v2.utils.AppConfig
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The contact-preference call of the backend, authorized with the device account's token. */
class CoreRemoteSource(context: Context, appConfig: AppConfig) :
    AccountApiClient(context, Endpoints.current.baseUrl(), null, AccountUtils.account(context)) {

    private interface CoreApi {
        @POST("api/facility/{facilityId}/contact-preferences")
        suspend fun updateContactPreferences(@Path("facilityId") facilityId: String, @Body preferences: Map<String, @JvmSuppressWildcards Any>): Map<String, Any>
    }

    /**
     * This is created during construction, after AccountApiClient's init has set authorization and
     * headers.
     */
    private val api = getRetrofit().create(CoreApi::class.java)

    suspend fun updateContactPreferences(facilityId: String, preferences: Map<String, Any>) =
        api.updateContactPreferences(facilityId, preferences)
}
