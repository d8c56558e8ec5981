/*
 * Posts an activity record and turns the HTTP answer into an SdkResponse<MeetSession>. No access
 * token goes to AccountApiClient; the device id and user token go up as DEVICE_ID and USER_TOKEN
 * pairs. The Retrofit service is built anew on every call, and the call then runs synchronously on
 * the caller's thread.
 */
package com.solnotor.mywellness.data.network.training.client

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.common.core.session.model.MeetSession
import com.solnotor.mywellness.data.network.core.common.AccountApiClient
import com.solnotor.mywellness.platform.services.training.api.activity.request.ActivityRecordRequest
import com.solnotor.mywellness.sdk.android.apis.model.ErrorResponse
import com.solnotor.mywellness.sdk.android.common.internalInterface.result.SdkResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

class TrainingClient(context: Context, baseUrl: String, deviceId: String?, userToken: String?, account: Account?) :
    AccountApiClient(context, baseUrl, null, account, DEVICE_ID to deviceId, USER_TOKEN to userToken) {

    interface ActivityApi {
        @POST("api/training/activityrecord")
        fun postActivityRecord(@Body request: ActivityRecordRequest): Call<SdkResponse<MeetSession>>
    }

    /** Saves the record as a session (blocking); an HTTP failure answers with its status as the one error. */
    fun postActivityRecord(request: ActivityRecordRequest): SdkResponse<MeetSession> =
        getRetrofit().create(ActivityApi::class.java).postActivityRecord(request).execute().let {
            // Any answer without a body becomes an empty SdkResponse whose single error reads, for
            // example, "404 Not Found". This includes a 2xx answer with no content. A network
            // failure in execute() is not caught here and still throws.
            it.body() ?: SdkResponse<MeetSession>().apply { errors = listOf(ErrorResponse("${it.code()} ${it.message()}")) }
        }
}
