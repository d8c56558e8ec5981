/*
 * Declares the CMS content calls as Retrofit suspend functions. Each returns the raw Response, so
 * callers check the HTTP status before reading the BaseResponse body, which is null on an error
 * status. Every call except the facility lookup names its channel in the header whose name CHANNEL
 * holds, and EventApi imports that same constant.
 */
package com.solnotor.mywellness.services.client.cms

import com.solnotor.mywellness.sdk.android.apis.client.cms.model.AggregatorContentsUriBody
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.CategoryModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ChannelData
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ContentAggregatorModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ContentBoxModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.SignedCookie
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.SignedCookieRequest
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.TrainerModel
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The CMS contents; like VodApi, the channel id goes in a per-request header. */
interface ContentApi {

    /**
     * The only content call with a body: it is a POST, so the aggregator query travels in
     * AggregatorContentsUriBody.
     */
    @POST("api/content/{id}/aggregator")
    suspend fun getContentAggregator(@Path("id") contentId: String, @Header(CHANNEL) channelId: String,
                                     @Body body: AggregatorContentsUriBody): Response<BaseResponse<ContentAggregatorModel>>

    @GET("api/content/{id}/box")
    suspend fun getContentBox(@Path("id") contentId: String, @Header(CHANNEL) channelId: String): Response<BaseResponse<List<ContentBoxModel>>>

    @GET("api/categories")
    suspend fun getCategories(@Header(CHANNEL) channelId: String): Response<BaseResponse<List<CategoryModel>>>

    /**
     * Needs both the header channel and a path id, which are passed separately.
     */
    @GET("api/channel/{id}")
    suspend fun getChannel(@Header(CHANNEL) channelId: String, @Path("id") id: String): Response<BaseResponse<ChannelData>>

    /**
     * The one call here without the channel header, so it works before any channel id is known.
     */
    @GET("api/channel/facility/{facilityId}")
    suspend fun getChannelByFacilityId(@Path("facilityId") facilityId: String): Response<BaseResponse<ChannelData>>

    /**
     * Paging goes in the query, e.g. page=2&pageSize=20.
     */
    @GET("api/trainers")
    suspend fun getTrainers(@Header(CHANNEL) channelId: String, @Query("page") page: Int,
                            @Query("pageSize") pageSize: Int): Response<BaseResponse<List<TrainerModel>>>

    @PUT("api/signedcookies")
    suspend fun putSignedCookies(@Header(CHANNEL) channelId: String, @Body body: SignedCookieRequest): Response<BaseResponse<SignedCookie>>

    companion object {
        // Header name shared with EventApi; changing it changes every channel-scoped call in both.
        const val CHANNEL = "x-mwapps-channelid"
    }
}
