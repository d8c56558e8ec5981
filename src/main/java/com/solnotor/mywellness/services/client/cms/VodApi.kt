/*
 * Declares suspend Retrofit calls to search and fetch videos, get a video's stream URL, and list,
 * add or remove bookmarks and completed videos. Every method takes the channel id as a header on
 * each call instead of reading it from the stored headers. Each result is a Retrofit Response,
 * which carries the HTTP status, wrapping a BaseResponse with the payload.
 */
package com.solnotor.mywellness.services.client.cms

import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VideoStreamUrl
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodBookmarkRemovedModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodBookmarkedModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodCompletedModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodsRequest
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path

interface VodApi {

    /**
     * Search criteria go in the JSON body, which the shared Moshi converter serializes.
     */
    @POST("api/vod/search")
    suspend fun searchVods(@Header("x-mwapps-channelid") channelId: String,
                   @Body body: VodsRequest) : Response<BaseResponse<List<VodModel>>>

    /**
     * The id is inserted into the path and URL-encoded by Retrofit, so an id containing a slash
     * does not add path segments.
     */
    @GET("api/vod/{id}")
    suspend fun getVod(@Header("x-mwapps-channelid") channelId: String,
               @Path("id") id: String) : Response<BaseResponse<VodModel>>

    @GET("api/vod/{id}/VideoStreamUrl")
    suspend fun getVideoStreamUrl(@Header("x-mwapps-channelid") channelId: String,
                          @Path("id") id: String) : Response<BaseResponse<VideoStreamUrl>>

    @GET("api/vod/Bookmarked")
    suspend fun getBookmarkedVods(@Header("x-mwapps-channelid") channelId: String) : Response<BaseResponse<List<VodBookmarkedModel>>>

    /**
     * PUT and DELETE on the same path add and remove a bookmark for the video id.
     */
    @PUT("api/vod/{id}/Bookmark")
    suspend fun addBookmark(@Header("x-mwapps-channelid") channelId: String,
                @Path("id") vodId: String) : Response<BaseResponse<VodBookmarkedModel>>

    @DELETE("api/vod/{id}/Bookmark")
    suspend fun removeBookmark(@Header("x-mwapps-channelid") channelId: String,
                       @Path("id") vodId: String) : Response<BaseResponse<VodBookmarkRemovedModel>>

    /**
     * Paths without a leading slash resolve against the base URL's full path.
     */
    @GET("api/vod/Completed")
    suspend fun getCompletedVods(@Header("x-mwapps-channelid") channelId: String) : Response<BaseResponse<List<VodCompletedModel>>>
}
