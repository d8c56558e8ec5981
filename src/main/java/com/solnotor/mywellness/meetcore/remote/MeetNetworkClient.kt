/*
 * Wraps the meeting endpoints as suspend calls on BaseApiClient, using the current endpoint's base
 * URL. At construction, the API key from AppConfig goes to setAppIdHeader. When AccountUtils finds
 * an account, its authentication token goes to setAuthorization. The token is read only once, so
 * this instance never sees a later change. Every public method goes through call.
 */
package com.solnotor.mywellness.meetcore.remote

import android.content.Context
import com.solnotor.mywellness.common.core.session.model.MeetSession
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.Attendee
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.JoinInfo
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.Status
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountUtils
import com.solnotor.mywellness.service.api.Endpoints
import com.solnotor.mywellness.services.client.BaseApiClient
import com.solnotor.mywellness.v2.utils.AppConfig
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The meeting calls of the backend, with the device account's token. Errors throw with the server's message. */
class MeetNetworkClient(applicationContext: Context, appConfig: AppConfig) :
    BaseApiClient(Endpoints.current.baseUrl()) {

    private interface MeetApi {
        @GET("api/meet/{id}/status") suspend fun status(@Path("id") id: String): Status
        @GET("api/meet/{id}/attendees") suspend fun attendees(@Path("id") id: String): List<Attendee>
        @POST("api/meet/{id}/join") suspend fun join(@Path("id") id: String, @Body body: Map<String, @JvmSuppressWildcards Any?>): JoinInfo
        @POST("api/meet/{id}/reject") suspend fun reject(@Path("id") id: String)
        @POST("api/meet/facility") suspend fun updateFacility(@Body body: Map<String, @JvmSuppressWildcards Any?>)
        @POST("api/meet/heartrate") suspend fun heartRate(@Body body: Map<String, @JvmSuppressWildcards Any?>)
        @POST("api/meet/session") suspend fun createSession(@Body body: Map<String, @JvmSuppressWildcards Any?>): MeetSession
    }

    private val api = getRetrofit().create(MeetApi::class.java)

    init {
        setAppIdHeader(appConfig.apiKey)
        AccountUtils.account(applicationContext)?.let { setAuthorization(AccountUtils.authenticationToken(applicationContext, it) ?: "") }
    }

    /**
     * Turns only HttpException into a plain Exception; network and parsing failures pass through
     * unchanged. Example: the error body {"message":"Meeting is full"} gives Exception("Meeting is
     * full"). A body that is not JSON, or has no message field, gives an exception with an empty
     * message.
     */
    private suspend fun <T> call(block: suspend MeetApi.() -> T): T = try {
        api.block()
    } catch (e: HttpException) {
        val body = e.response()?.errorBody()?.string().orEmpty()
        throw Exception(runCatching { JSONObject(body).optString("message") }.getOrDefault(""))
    }

    suspend fun getStatus(meetingId: String) = call { status(meetingId) }
    suspend fun getAttendees(meetingId: String) = call { attendees(meetingId) }
    suspend fun getJoinInfo(meetingId: String, body: Map<String, Any?>) = call { join(meetingId, body) }
    suspend fun rejectMeeting(meetingId: String) = call { reject(meetingId) }
    /**
     * Inside the MeetApi receiver lambda, updateFacility and createSession resolve to MeetApi's
     * methods, because members of the innermost receiver win. Renaming those interface methods
     * would make these calls recurse into themselves.
     */
    suspend fun updateFacility(body: Map<String, Any?>) = call { updateFacility(body) }
    suspend fun sendHeartRate(body: Map<String, Any?>) = call { heartRate(body) }
    suspend fun createSession(body: Map<String, Any?>) = call { createSession(body) }
}
