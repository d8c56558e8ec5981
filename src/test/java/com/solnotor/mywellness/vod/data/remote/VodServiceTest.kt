/*
 * Tests VodService, built from the application context and a ClientConfig, against Backend's "cms"
 * state. It covers VOD search, bookmarks, content boxes, channels, trainers, events and bookings,
 * signed cookies and streaming URLs. It also checks the error message each channel- or
 * facility-scoped call returns, and the activity records that buildEventRequest and
 * buildVodRequest post into the state's "records" array. It also calls CmsClient's equipment
 * search and the prescribed-survey call of a user client from ClientFactory directly. Before each
 * test, start() starts Backend and builds a new VodService.
 */
package com.solnotor.mywellness.vod.data.remote

import android.content.Context
import com.google.gson.JsonObject
import com.solnotor.mywellness.data.network.core.common.ApiErrorResponse
import com.solnotor.mywellness.data.network.core.common.ApiResponse
import com.solnotor.mywellness.data.network.core.common.ApiSuccessResponse
import com.solnotor.mywellness.platform.services.remote.cms.client.CmsClient
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.EventBooking
import com.solnotor.mywellness.sdk.android.apis.model.cms.SearchEquipmentRequest
import com.solnotor.mywellness.service.api.ClientFactory
import com.solnotor.mywellness.service.api.createRetrofitBaseResponse
import com.solnotor.mywellness.vod.data.local.entity.CalendarEvent
import com.solnotor.mywellness.vod.data.local.entity.HeartRatePoint
import com.solnotor.mywellness.vod.data.local.entity.LocalVod
import com.solnotor.stub.Backend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VodServiceTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * These values reappear in the posted record: "2.3" and 45 are joined into mwc_so_version
     * "2.3.45".
     */
    private val config = ClientFactory.ClientConfig("2.3", 45, false)
    private lateinit var vod: VodService

    @Before fun start() {
        Backend.start()
        vod = VodService(ctx, config)
    }

    /**
     * Casts to ApiSuccessResponse, so an error answer fails the calling test with a
     * ClassCastException rather than an assert message.
     */
    private fun <T> ok(r: ApiResponse<T>): T = (r as ApiSuccessResponse).data
    /**
     * Wraps getVods in runBlocking so calls can sit inside listOf; min and max default to null and
     * the last argument is always null.
     */
    private fun search(ch: String, cats: List<String>, tags: List<String>, page: Int, size: Int, sort: String, order: String, min: Int? = null, max: Int? = null) =
        runBlocking { vod.getVods(ch, cats, tags, page, size, sort, order, min, max, null) }
    /**
     * The record built from this gets id "rec-1" and mwc_vodid "vod-3", and its categories become
     * mwc_categoryids.
     */
    private fun vodOf(cats: List<String>) = LocalVod("rec-1", "vod-3", "HIIT", "img", "ch-1", cats)
    /**
     * Reads the records straight from Backend's state; the !! fails if the "cms" entry is missing.
     */
    private fun records() = Backend.state["cms"]!!.asJsonObject.getAsJsonArray("records").map { it.asJsonObject }

    @Test fun findsBookmarksAndSavesAVod() = runBlocking {
        // Within cat-1, ascending duration puts vod-3 before vod-1.
        assertEquals(listOf("vod-3", "vod-1"), ok(search("ch-1", listOf("cat-1"), emptyList(), 0, 10, "duration", "asc")).map { it.id })
        ok(vod.addVodBookmark("ch-1", "vod-3"))
        // The new bookmark is appended after the two already stored, vod-2 and vod-4.
        assertEquals(listOf("vod-2", "vod-4", "vod-3"), ok(vod.getVodBookmarked("ch-1")).map { it.vodId })
        assertEquals("HIIT", ok(vod.buildVodRequest(vodOf(listOf("cat-1")), 900, "fac-1", emptyList())).title)
    }

    @Test fun searchesEquipmentAndChecksSurveys() = runBlocking {
        val cms = CmsClient.create(Backend.url("cms/"))
        // Page 0 with size 2 of the cardio search returns exactly two equipments, Bike and
        // Treadmill.
        val found = cms.equipmentSearchApi.searchEquipmentCategories("Bearer t", SearchEquipmentRequest("cardio", 0, 2)).body()!!.data!!.equipments
        assertEquals(listOf("Bike", "Treadmill"), found.map { it.name })
        assertEquals(listOf(101, 102), found[0].equipmentCodes)
        val user = ClientFactory(ctx, config).createUserClient("tok", null)
        // createRetrofitBaseResponse turns the raw Retrofit response of execute() into the same
        // ApiResponse types that ok() unwraps.
        val survey = ok(ApiResponse.createRetrofitBaseResponse(user.prescribedSurveyApi.hasPrescribedSurvey("fac-1").execute()))
        assertEquals(true to listOf("survey-1", "survey-2"), survey.hasPrescribedSurvey to survey.surveyIds)
    }

    @Test fun everyCallAnswersFromTheStandIn() = runBlocking {
        val ch = "ch-1"
        val home = ok(vod.getContentAggregator("home", ch, 0, 2))
        assertEquals(3 to listOf("box-1", "box-2"), home.total to home.contents.map { it.id })
        assertEquals(3, ok(vod.getContentBox("home", ch)).size)
        assertEquals(listOf("cat-1", "cat-2", "cat-3"), ok(vod.getCategories(ch)).map { it.id })
        assertEquals(listOf("en", "it"), ok(vod.getChannel(ch)).languages)
        assertEquals("ch-2", ok(vod.getChannelByFacilityId("fac-2")).id)
        assertEquals(listOf("tr-1", "tr-2"), ok(vod.getTrainers(ch, 0, 2)).map { it.id })
        // Paging over three trainers: page 1 with size 2 holds only the third, tr-3.
        assertEquals(listOf("tr-3"), ok(vod.getTrainers(ch, 1, 2)).map { it.id })
        assertEquals("KP-ch-1", ok(vod.putSignedCookies(ch, "policy")).keyPairId)
        assertEquals("Spin live", ok(vod.getEvent("ev-1", ch)).title)
        assertEquals(listOf("ev-1", "ev-2", "ev-3"), ok(vod.searchEvents(ch, 0, 5)).map { it.id })
        // Same paging over three events: page 1 with size 2 holds only ev-3.
        assertEquals(listOf("ev-3"), ok(vod.searchEvents(ch, 1, 2)).map { it.id })
        val booked = ok(vod.bookEvent(ch, "ev-1", EventBooking.Book))
        assertEquals("Booked" to 2, booked.status to booked.bookings)
        // Cancelling drops the booking count from 2 to 1; a second cancel of the same event
        // answers an error.
        assertEquals("Cancelled" to 1, ok(vod.deleteBookEvent(ch, "ev-1")).let { it.status to it.bookings })
        assertTrue(vod.deleteBookEvent(ch, "ev-1") is ApiErrorResponse)
        assertTrue(ok(vod.removeVodBookmark(ch, "vod-2")).removed)
        // Only the two stored bookmarks are present here, so removing vod-2 leaves vod-4.
        assertEquals(listOf("vod-4"), ok(vod.getVodBookmarked(ch)).map { it.vodId })
        assertEquals(listOf("vod-1", "vod-3"), ok(vod.getVodCompleted(ch)).map { it.vodId })
        assertEquals("Flow yoga", ok(vod.getVod("vod-2", ch)).title)
        assertEquals(listOf("vod-3", "vod-1"), ok(search(ch, emptyList(), listOf("bike"), 0, 5, "title", "asc")).map { it.id })
        // The 700–1500 duration window keeps vod-1 and vod-3, listed by descending duration.
        assertEquals(listOf("vod-1", "vod-3"), ok(search(ch, emptyList(), emptyList(), 0, 5, "duration", "desc", 700, 1500)).map { it.id })
        // With size 1, page 1 is the second cat-3 match in descending duration.
        assertEquals(listOf("vod-4"), ok(search(ch, listOf("cat-3"), emptyList(), 1, 1, "duration", "desc")).map { it.id })
        assertTrue(ok(vod.getVodStreamingUrl("vod-1", ch)).url!!.endsWith("/media/vod-1.m3u8"))
    }

    @Test fun errorAnswersBecomeErrors() = runBlocking {
        val unknownChannel = "nope"
        // Every channel-scoped call, including the search, must answer with the same message
        // naming the channel.
        val answers = listOf<ApiResponse<*>>(
            vod.getContentAggregator("home", unknownChannel, 0, 2), vod.getContentBox("home", unknownChannel), vod.getCategories(unknownChannel), vod.getChannel(unknownChannel),
            vod.getTrainers(unknownChannel, 0, 2), vod.putSignedCookies(unknownChannel, "p"), vod.getEvent("ev-1", unknownChannel), vod.searchEvents(unknownChannel, 0, 2),
            vod.bookEvent(unknownChannel, "ev-1", EventBooking.Book), vod.deleteBookEvent(unknownChannel, "ev-1"), vod.getVodBookmarked(unknownChannel),
            vod.addVodBookmark(unknownChannel, "vod-1"), vod.removeVodBookmark(unknownChannel, "vod-1"), vod.getVodCompleted(unknownChannel), vod.getVod("vod-1", unknownChannel),
            search(unknownChannel, emptyList(), emptyList(), 0, 2, "title", "asc"), vod.getVodStreamingUrl("vod-1", unknownChannel)
        )
        answers.forEach { assertEquals("Unknown channel nope", (it as ApiErrorResponse).message) }
        assertEquals("No channel for fac-9", (vod.getChannelByFacilityId("fac-9") as ApiErrorResponse).message)
        // An empty facility id is rejected with a message instead of posting.
        assertEquals("Facility required", (vod.buildVodRequest(vodOf(emptyList()), 60, "", emptyList()) as ApiErrorResponse).message)
        // None of the calls above posted a record.
        assertEquals(0, records().size)
        val cms = CmsClient.cached()!!
        // The call with an empty bearer and a default request gets HTTP 401 back as a Retrofit
        // response, not an exception.
        assertEquals(401, cms.equipmentSearchApi.searchEquipmentCategories("", SearchEquipmentRequest()).code())
        val user = ClientFactory(ctx, config).createUserClient("tok", null)
        val survey = ApiResponse.createRetrofitBaseResponse(user.prescribedSurveyApi.hasPrescribedSurvey("fac-9").execute())
        assertEquals("Unknown facility fac-9", (survey as ApiErrorResponse).message)
    }

    @Test fun activityRecordCarriesParamsMeasuresAndSamples() {
        val event = CalendarEvent("ev-1", "cal-7", "race-3", 20240301, "Spin live", "ch-1", listOf("cat-1", "cat-3"))
        // The offsets are in milliseconds and become whole seconds rounded down: 500 → 0, 1999 →
        // 1, 61000 → 61.
        val hr = listOf(HeartRatePoint(90, 500), HeartRatePoint(95, 1999), HeartRatePoint(120, 61_000))
        assertEquals("session-1", ok(vod.buildEventRequest(event, "img", 1800, "fac-1", hr)).id)
        ok(vod.buildVodRequest(vodOf(emptyList()), 60, "fac-2", emptyList()))
        // Takes the records in the order posted: first the event's, then the VOD's.
        val (live, watched) = records()
        val params = live.getAsJsonObject("extraParams").entrySet().associate { it.key to it.value.asString }
        // The category ids are joined with "|", and the version comes from ClientConfig as
        // "2.3.45".
        assertEquals("race-3 cal-7 20240301 2.3.45 ch-1 cat-1|cat-3", listOf("mwc_race_id", "mwc_calendareventid",
            "mwc_calendarpartitiondate", "mwc_so_version", "mwc_channel_id", "mwc_categoryids").joinToString(" ") { params[it]!! })
        assertTrue(params["mwc_app_version"]!!.startsWith("Android_35,"))
        assertEquals("ev-1 Spin live img fac-1 false", listOf("id", "title", "trainerImage", "facilityId", "isCancelled").joinToString(" ") { live[it].asString })
        val measure = live.getAsJsonObject("measures").getAsJsonArray("items")[0].asJsonObject
        // The event's duration argument 1800 is stored as a single Duration measure in Sec.
        assertEquals("Duration Sec 1800.0", "${measure["type"].asString} ${measure["unit"].asString} ${measure["val"].asDouble}")
        val samples = live.getAsJsonObject("heartRates").getAsJsonArray("samples").map { it as JsonObject }
        assertEquals(listOf(0 to 90, 1 to 95, 61 to 120), samples.map { it["seconds"].asInt to it["heartRate"].asInt })
        val vodParams = watched.getAsJsonObject("extraParams")
        // With no categories, mwc_categoryids is the empty string, which leaves the trailing
        // space.
        assertEquals("vod-3 ", vodParams["mwc_vodid"].asString + " " + vodParams["mwc_categoryids"].asString)
        assertEquals("rec-1 60.0", watched["id"].asString + " " + watched.getAsJsonObject("measures").getAsJsonArray("items")[0].asJsonObject["val"].asDouble)
    }
}
