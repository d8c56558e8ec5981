/*
 * Wraps a CMS client and a training client to load channels, categories, trainers, events and
 * videos, to manage bookings and bookmarks, and to upload a finished workout. The constructor
 * clears the stored CMS token and installs a new CMS client built from an address held in a string
 * resource. Every later call reaches that client through getApi, so construction must happen
 * before any request. Each CMS method hands the Retrofit result to createRetrofitBaseResponse and,
 * on an exception, logs it and returns ApiResponse.error. Workout uploads start at
 * buildEventRequest or buildVodRequest, which add their own extra keys and share
 * sendActivityRecord to assemble and post the activity record.
 */
package com.solnotor.mywellness.vod.data.remote

import android.content.Context
import android.os.Build
import android.util.Log
import com.solnotor.corefit.R
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.AggregatorContentsUriBody
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.CategoryModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ChannelData
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ContentAggregatorModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ContentBoxModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventBookRequest
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventBooking
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventsSearchBody
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.SearchEventModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.SignedCookie
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.SignedCookieRequest
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.TrainerModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.UserBookingDetails
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VideoStreamUrl
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodBookmarkRemovedModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodBookmarkedModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodCompletedModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.VodsRequest
import com.solnotor.mywellness.service.api.ClientFactory
import com.solnotor.mywellness.service.api.createRetrofitBaseResponse
import com.solnotor.mywellness.service.api.createSolnotor
import com.solnotor.mywellness.platform.services.remote.cms.client.CmsClient
import com.solnotor.mywellness.data.network.core.common.ApiResponse
import com.solnotor.mywellness.platform.services.measure.model.MeasureType
import com.solnotor.mywellness.platform.services.measure.model.MeasureUnit
import com.solnotor.mywellness.platform.services.measure.model.Measure
import com.solnotor.mywellness.platform.services.training.model.ActivityMeasures
import com.solnotor.mywellness.platform.services.training.model.HeartRateSample
import com.solnotor.mywellness.platform.services.training.model.HeartRateSamples
import com.solnotor.mywellness.common.core.session.model.MeetSession
import com.solnotor.mywellness.platform.services.training.api.activity.request.ActivityRecordRequest
import com.solnotor.mywellness.vod.data.local.entity.CalendarEvent
import com.solnotor.mywellness.vod.data.local.entity.HeartRatePoint
import com.solnotor.mywellness.vod.data.local.entity.LocalVod
import java.util.concurrent.TimeUnit

/**
 * Thin wrapper over the shared CmsClient. Every public call returns an ApiResponse, and any
 * exception becomes ApiResponse.error, so callers never see a throw.
 */
class VodService(context: Context, config: ClientFactory.ClientConfig) :
    ClientFactory(context, config) {

    /**
     * The token is reset to null before CmsClient.create runs, and the new client is then handed
     * to configureClient. getApi later reads CmsClient.cached(), so requests depend on this block
     * having run first.
     */
    init {
        CmsClient.setToken(null)
        configureClient(
            CmsClient.create(
                context.getString(R.string.cms_service_address)
            )
        )
    }

    /**
     * Returns the cached CmsClient, not the value of getClientWithAuth, because apply yields its
     * receiver. The !! throws NullPointerException when nothing is cached. Every caller invokes
     * getApi inside its try, so that case ends as ApiResponse.error rather than a crash.
     */
    private fun getApi() = CmsClient.cached()!!.apply {
        getClientWithAuth<CmsClient>()
    }

    //region CONTENT api

    suspend fun getContentAggregator(
        contentId: String,
        channelId: String,
        page: Int,
        pageSize: Int
    ): ApiResponse<ContentAggregatorModel> = try {
        // page and pageSize travel together in an AggregatorContentsUriBody, while contentId and
        // channelId are passed as separate arguments.
        ApiResponse.createRetrofitBaseResponse(
            getApi().contentApi.getContentAggregator(
                contentId,
                channelId,
                AggregatorContentsUriBody(page, pageSize)
            )
        )
    } catch (ex: Exception) {
        // ex.message.toString() logs the text "null" when the exception has no message. The
        // exception is still passed as the third argument, so the stack trace is kept. The same
        // log-and-wrap pair closes every request method below.
        Log.e("CatchApiResponse", ex.message.toString(), ex)
        ApiResponse.error(ex)
    }

    suspend fun getContentBox(contentId: String, channelId: String): ApiResponse<List<ContentBoxModel>> =
        try {
            ApiResponse.createRetrofitBaseResponse(
                getApi().contentApi.getContentBox(contentId, channelId)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    suspend fun getCategories(channelId: String): ApiResponse<List<CategoryModel>> =
        try {
            ApiResponse.createRetrofitBaseResponse(
                getApi().contentApi.getCategories(channelId)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    suspend fun getChannel(channelId: String): ApiResponse<ChannelData> =
        try {
            // channelId fills both arguments of the remote getChannel call.
            ApiResponse.createRetrofitBaseResponse(
                getApi().contentApi.getChannel(channelId, channelId)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    suspend fun getChannelByFacilityId(facilityId: String): ApiResponse<ChannelData> =
        try {
            ApiResponse.createRetrofitBaseResponse(
                getApi().contentApi.getChannelByFacilityId(facilityId)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    suspend fun getTrainers(channelId: String, page: Int, pageSize: Int): ApiResponse<List<TrainerModel>> =
        try {
            // page and pageSize are forwarded unchanged, with no default or bounds check applied
            // here.
            ApiResponse.createRetrofitBaseResponse(
                getApi().contentApi.getTrainers(channelId, page, pageSize)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    suspend fun putSignedCookies(channelId: String, policy: String): ApiResponse<SignedCookie> =
        try {
            // The policy string is sent wrapped in a SignedCookieRequest body, and the signed
            // cookie comes back as the result.
            ApiResponse.createRetrofitBaseResponse(
                getApi().contentApi.putSignedCookies(channelId, SignedCookieRequest(policy))
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    //endregion

    //region EVENT api

    suspend fun getEvent(eventId: String, channelId: String): ApiResponse<EventModel> =
        try {
            ApiResponse.createRetrofitBaseResponse(
                getApi().eventApi.getEvent(eventId, channelId)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    suspend fun searchEvents(
        channelId: String, page: Int, pageSize: Int
    ): ApiResponse<List<SearchEventModel>> = try {
        // The search body always carries an empty filter list, so results are narrowed only by
        // channel and paging.
        ApiResponse.createRetrofitBaseResponse(
            getApi().eventApi.searchEvents(
                channelId,
                EventsSearchBody(emptyList(), page, pageSize)
            )
        )
    } catch (ex: Exception) {
        Log.e("CatchApiResponse", ex.message.toString(), ex)
        ApiResponse.error(ex)
    }

    suspend fun bookEvent(channelId: String, eventId: String, body: EventBooking): ApiResponse<UserBookingDetails> =
        try {
            // The booking is sent as the text produced by body.toString(), wrapped in
            // EventBookRequest. Whatever EventBooking's toString returns is therefore what goes
            // out in the request.
            ApiResponse.createRetrofitBaseResponse(
                getApi().eventApi.bookEvent(channelId, eventId, EventBookRequest(body.toString()))
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    suspend fun deleteBookEvent(channelId: String, eventId: String): ApiResponse<UserBookingDetails> =
        try {
            // No body is sent. The channel and event ids alone identify the booking to cancel.
            ApiResponse.createRetrofitBaseResponse(
                getApi().eventApi.deleteBookEvent(channelId, eventId)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    //endregion


    //region VOD api

    suspend fun getVodBookmarked(channelId: String): ApiResponse<List<VodBookmarkedModel>> =
        try {
            ApiResponse.createRetrofitBaseResponse(
                getApi().vodApi.getBookmarkedVods(channelId)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    suspend fun addVodBookmark(channelId: String, vodId: String): ApiResponse<VodBookmarkedModel> =
        try {
            ApiResponse.createRetrofitBaseResponse(
                getApi().vodApi.addBookmark(channelId, vodId)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    suspend fun removeVodBookmark(channelId: String, vodId: String): ApiResponse<VodBookmarkRemovedModel> =
        try {
            ApiResponse.createRetrofitBaseResponse(
                getApi().vodApi.removeBookmark(channelId, vodId)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    suspend fun getVodCompleted(channelId: String): ApiResponse<List<VodCompletedModel>> =
        try {
            ApiResponse.createRetrofitBaseResponse(
                getApi().vodApi.getCompletedVods(channelId)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    suspend fun getVod(vodId: String, channelId: String): ApiResponse<VodModel> =
        try {
            // The argument order flips here: this method takes vodId first, but the API call
            // receives channelId first. Both are String, so swapping them would compile and
            // request the wrong resource.
            ApiResponse.createRetrofitBaseResponse(
                getApi().vodApi.getVod(channelId, vodId)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    suspend fun getVods(
        channelId: String,
        categories: List<String>,
        tags: List<String>,
        page: Int,
        pageSize: Int,
        sortBy: String,
        position: String,
        durationMin: Int?,
        durationMax: Int?,
        query: Int?,
    ): ApiResponse<List<VodModel>> = try {
        // All filters go into one VodsRequest in declaration order. Nullable durationMin,
        // durationMax and query are forwarded as null when absent rather than replaced by
        // defaults.
        ApiResponse.createRetrofitBaseResponse(
            getApi().vodApi.searchVods(
                channelId,
                VodsRequest(
                    categories,
                    tags,
                    page,
                    pageSize,
                    sortBy,
                    position,
                    durationMin,
                    durationMax,
                    query
                )
            )
        )
    } catch (ex: Exception) {
        Log.e("CatchApiResponse", ex.message.toString(), ex)
        ApiResponse.error(ex)
    }

    suspend fun getVodStreamingUrl(vodId: String, channelId: String): ApiResponse<VideoStreamUrl> =
        try {
            // Uses the same reversed order as getVod, with channelId passed first to
            // getVideoStreamUrl.
            ApiResponse.createRetrofitBaseResponse(
                getApi().vodApi.getVideoStreamUrl(channelId, vodId)
            )
        } catch (ex: Exception) {
            Log.e("CatchApiResponse", ex.message.toString(), ex)
            ApiResponse.error(ex)
        }

    //endregion


    private fun sendActivityRecord(
        id: String,
        trainerImage: String,
        title: String,
        extraParams: Map<String, String>,
        duration: Long,
        facilityId: String,
        channelId: String,
        categories: List<String>,
        heartRatePoints: List<HeartRatePoint>
    ): ApiResponse<MeetSession> = try {
        // getTrainingUserClient is called inside the try, so a failure to obtain the client also
        // ends as ApiResponse.error.
        val trainingUserClient = getTrainingUserClient()

        val heartRateSamples = mutableListOf<HeartRateSample>()
        // Each HeartRatePoint maps to exactly one HeartRateSample. An empty list yields an empty
        // sample list, not an error.
        heartRatePoints.forEach { point ->
            val sample = HeartRateSample()
            sample.heartRate = point.bpm
            // Milliseconds are truncated to whole seconds, so 1999 ms becomes 1 and 61500 ms
            // becomes 61. Two points within the same second therefore share the same seconds
            // value.
            sample.seconds = TimeUnit.MILLISECONDS.toSeconds(point.timeMillis).toInt()
            heartRateSamples.add(sample)
        }

        // This is the record's only measure: a Duration labelled in seconds. duration is converted
        // to Double without scaling, so callers must pass seconds, for example 1800 for a 30
        // minute session.
        val activityMeasure = Measure()
        activityMeasure.type = MeasureType.Duration
        activityMeasure.unit = MeasureUnit.Sec
        activityMeasure.`val` = duration.toDouble()

        val measures = ActivityMeasures()
        measures.setItems(listOf(activityMeasure))

        // These are the built-in keys. Commas in brand and model are replaced by dots, so the only
        // comma separates the SDK level from the device. For example, SDK 34 with brand "google"
        // and model "Pixel 7" gives "Android_34,google_Pixel 7".
        val map = mutableMapOf<String, String>().apply {
            put(
                "mwc_app_version",
                "Android_${Build.VERSION.SDK_INT},${(Build.BRAND + "_" + Build.MODEL).replace(",", ".")}"
            )
            put("mwc_so_version", "${config.appVersionName}.${config.versionCode}")
            put("mwc_channel_id", channelId)
            // Category ids are joined by pipes: ["yoga","hiit"] becomes "yoga|hiit", and an empty
            // list becomes an empty string.
            put("mwc_categoryids", categories.joinToString("|"))
        }
        // extraParams are applied after the built-in keys, so a caller key with the same name
        // overwrites the built-in value.
        map.putAll(extraParams)

        val activityRecord = ActivityRecordRequest()
        activityRecord.facilityId = facilityId
        activityRecord.title = title
        // Every record sent from here is marked as not cancelled.
        activityRecord.isCancelled = false
        activityRecord.extraParams = map
        activityRecord.measures = measures

        // The caller-supplied id becomes the record id. For videos that is LocalVod.id, while the
        // CMS video id travels separately in extraParams.
        activityRecord.id = id
        activityRecord.trainerImage = trainerImage
        // Samples are wrapped in a HeartRateSamples container before being attached. With no
        // points, the record still carries an empty container.
        val hrSamples = HeartRateSamples()
        hrSamples.samples = heartRateSamples
        activityRecord.heartRates = hrSamples

        // Uses createSolnotor rather than createRetrofitBaseResponse, because this goes through
        // the training client and not the CMS api.
        ApiResponse.createSolnotor(trainingUserClient.postActivityRecord(activityRecord))
    } catch (ex: Exception) {
        Log.e("CatchApiResponse", ex.message.toString(), ex)
        ApiResponse.error(ex)
    }

    /**
     * Posts a completed calendar event through sendActivityRecord. Title, channel and categories
     * come from the event, while trainerImage, duration and facilityId are supplied by the caller.
     * Unlike the CMS calls above, this method is not suspend.
     */
    fun buildEventRequest(
        event: CalendarEvent,
        trainerImage: String,
        duration: Long,
        facilityId: String,
        hrPoints: List<HeartRatePoint>,
    ): ApiResponse<MeetSession> {
        // These three keys are merged over the built-in ones in sendActivityRecord. partitionDate
        // becomes text through its own toString, so its format follows that type.
        val map = mapOf(
            "mwc_race_id" to event.raceId,
            "mwc_calendareventid" to event.calendarEventId,
            "mwc_calendarpartitiondate" to event.partitionDate.toString()
        )

        return sendActivityRecord(
            event.id,
            trainerImage,
            event.title,
            map,
            duration,
            facilityId,
            event.channelId,
            event.categoryIds,
            hrPoints
        )
    }

    fun buildVodRequest(
        vod: LocalVod, duration: Long, facilityId: String, hrPoints: List<HeartRatePoint>
    ): ApiResponse<MeetSession> {
        // Only the CMS video id is added as an extra. Unlike events, the trainer image, title,
        // channel and categories all come from the LocalVod itself.
        val map = mapOf("mwc_vodid" to vod.vodId)
        return sendActivityRecord(
            vod.id,
            vod.trainerImage,
            vod.title,
            map,
            duration,
            facilityId,
            vod.channelId,
            vod.categoryIds,
            hrPoints
        )
    }
}
