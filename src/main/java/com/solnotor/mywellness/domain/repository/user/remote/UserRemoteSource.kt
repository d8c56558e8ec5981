/*
 * Wraps six GETs of the signed-in user's data as suspend calls. The client uses the current
 * endpoint's base URL, no access token and the account returned by AccountUtils.account. The
 * Retrofit service is created once, at construction, and each public method only forwards its
 * arguments. A non-2xx answer throws Retrofit's HttpException, which UserRepository's load turns
 * into an error Resource.
 */
package com.solnotor.mywellness.domain.repository.user.remote

import android.content.Context
import com.solnotor.mywellness.common.core.measurement.model.MeasurementType
import com.solnotor.mywellness.data.network.core.common.AccountApiClient
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountUtils
import com.solnotor.mywellness.service.api.Endpoints
import com.solnotor.mywellness.shared.data.user.model.FacilityAccess
import com.solnotor.mywellness.shared.data.user.model.UserSummary
import com.solnotor.mywellness.v2.data.facility.local.entity.FacilityInfo
import com.solnotor.mywellness.v2.data.user.local.model.LocalFacility
import com.solnotor.mywellness.v2.data.user.local.model.HeartRateProfile
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import com.solnotor.mywellness.v2.utils.AppConfig
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The signed-in user's calls of the backend, authorized with the device account's token. */
class UserRemoteSource(context: Context, appConfig: AppConfig) :
    AccountApiClient(context, Endpoints.current.baseUrl(), null, AccountUtils.account(context)) {

    private interface UserApi {
        @GET("api/user")
        suspend fun getUser(): UserProfile

        /**
         * The type enters the path in its string form, as api/user/measurements/<type>.
         */
        @GET("api/user/measurements/{type}")
        suspend fun getMeasurement(@Path("type") type: MeasurementType): HeartRateProfile

        @GET("api/facility/{id}/info")
        suspend fun getFacility(@Path("id") id: String): FacilityInfo

        @GET("api/user/summary")
        suspend fun getUserSummary(): UserSummary

        /**
         * The filter is always sent as a query parameter, even when it is blank.
         */
        @GET("api/user/facilities")
        suspend fun getUserFacilities(@Query("filter") filter: String): List<LocalFacility>

        /**
         * The whole list is returned; UserRepository.hasFacilityAccess searches it for one
         * facility id.
         */
        @GET("api/user/access")
        suspend fun getFacilityAccessList(): List<FacilityAccess>
    }

    private val api = getRetrofit().create(UserApi::class.java)

    suspend fun getUser() = api.getUser()
    suspend fun getMeasurement(type: MeasurementType) = api.getMeasurement(type)
    suspend fun getFacility(id: String) = api.getFacility(id)
    suspend fun getUserSummary() = api.getUserSummary()
    suspend fun getUserFacilities(filter: String) = api.getUserFacilities(filter)
    suspend fun getFacilityAccessList() = api.getFacilityAccessList()
}
