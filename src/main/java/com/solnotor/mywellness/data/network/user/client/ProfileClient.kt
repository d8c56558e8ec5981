/*
 * Sends user feedback through a Retrofit service built once, at construction. The service sits on
 * AccountApiClient, set up with the access token, the account and the collection name as
 * COLLECTION.
 */
package com.solnotor.mywellness.data.network.user.client

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.data.network.core.common.AccountApiClient
import com.solnotor.mywellness.sdk.android.common.internalInterface.result.SdkResponse
import com.solnotor.mywellness.service.api.platform.model.data.request.FeedbackRequest
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.POST

class ProfileClient(context: Context, baseUrl: String, accessToken: String?, collectionName: String?, account: Account?) :
    AccountApiClient(context, baseUrl, accessToken, account, COLLECTION to collectionName) {

    private val api = getRetrofit().create(Api::class.java)

    /** Blocking; an error status throws HttpException. */
    fun postFeedback(request: FeedbackRequest): SdkResponse<Boolean> =
        api.postFeedback(request).execute().let { it.body() ?: throw HttpException(it) }

    interface Api {
        /**
         * postFeedback throws HttpException whenever body() is null, so a 2xx answer with no
         * content throws too, carrying its 2xx code.
         */
        @POST("User/Feedback")
        fun postFeedback(@Body request: FeedbackRequest): Call<SdkResponse<Boolean>>
    }
}
