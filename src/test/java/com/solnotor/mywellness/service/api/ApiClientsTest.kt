package com.solnotor.mywellness.service.api

import android.accounts.AccountManager
import android.content.Context
import android.os.Build
import com.solnotor.mywellness.data.network.core.common.ApiErrorResponse
import com.solnotor.mywellness.data.network.core.common.ApiResponse.ResultFactory
import com.solnotor.mywellness.data.network.core.common.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.sdk.android.common.internalInterface.result.SdkResponse
import com.solnotor.mywellness.services.client.BaseApiClient
import com.solnotor.stub.Backend
import com.solnotor.stub.SignIn
import java.util.TimeZone
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ApiClientsTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    class Factory(ctx: Context, debug: Boolean) : ClientFactory(ctx, ClientConfig("2.3", 45, debug)) {
        fun gym(): Echo = createGymClient().also { configureClient(it) }.getClientWithAuth<BaseApiClient>().echo()
    }

    interface Echo {
        @POST("api/echo") fun post(@Body body: Map<String, String>): Call<BaseResponse<Map<String, Any>>>
        @GET("api/echo") fun get(@QueryMap q: Map<String, String>): Call<BaseResponse<Map<String, Any>>>
        @GET("api/echo") fun sdk(@QueryMap q: Map<String, String>): Call<SdkResponse<Map<String, Any>>>
    }

    @Before fun start() { Backend.start() }

    @Test fun clientFromFactorySendsAppHeadersAndTokens() {
        val logs = mutableListOf<String>()
        val logger = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(r: LogRecord) { logs += r.message }
            override fun flush() {}
            override fun close() {}
        }
        logger.addHandler(handler)
        logger.useParentHandlers = false
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
            ShadowBuild.setModel("A,B")
            val account = SignIn.signIn(ctx, "ann")
            var headers = headersOf(Factory(ctx, true).gym().post(mapOf("note" to "secret-body")).execute().body()!!)
            assertEquals("corefit", headers["x-mwapps-appid"])
            assertEquals("android", headers["x-mwapps-client"])
            assertEquals("2.3.45,Corefit,1.0,${Build.BRAND}_A.B", headers["x-mwapps-clientversion"])
            assertEquals("Asia/Tokyo", headers["x-mwapps-tz-olson"])
            assertEquals("Bearer token-ann", headers["authorization"])
            assertEquals("user-token-ann", headers["x-mwapps-usertoken"])
            assertTrue(logs.any { "secret-body" in it })

            // No device account: empty bearer, no user token; not debug: no bodies logged
            AccountManager.get(ctx).removeAccountExplicitly(account)
            logs.clear()
            headers = headersOf(Factory(ctx, false).gym().post(mapOf("note" to "secret-body")).execute().body()!!)
            assertEquals("Bearer", headers["authorization"])
            assertNull(headers["x-mwapps-usertoken"])
            assertTrue(logs.none { "secret-body" in it })
        } finally {
            logger.removeHandler(handler)
            logger.useParentHandlers = true
            TimeZone.setDefault(zone)
        }
    }

    @Test fun responsesMapToSuccessOrError() {
        val api = Factory(ctx, false).gym()
        fun get(vararg q: Pair<String, String>) = api.get(mapOf(*q)).execute()

        // success; the server message is toasted only with a context
        val ok = ResultFactory.createRetrofitBaseResponse(get("message" to "Saved"), ctx)
        assertEquals("GET", (ok as ApiSuccessResponse).data["method"])
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        val whole = ResultFactory.createRetrofit(get("message" to "Again"))
        assertEquals("Again", (whole as ApiSuccessResponse).data.message)
        assertEquals(1, ShadowToast.shownToastCount())

        // a body with errors
        for (r in listOf(ResultFactory.createRetrofit(get("error" to "Bad")), ResultFactory.createRetrofitBaseResponse(get("error" to "Bad")))) {
            assertEquals("Bad", (r as ApiErrorResponse).message)
            assertEquals(1, r.error!!.size)
        }

        // error bodies: ErrorResponse shape, BaseResponse shape, unreadable
        val shaped = ResultFactory.createRetrofit(get("code" to "400", "shape" to "error", "message" to "Nope"), ctx) as ApiErrorResponse
        assertEquals("Nope", shaped.message)
        assertEquals("Nope", shaped.originalErrorResponse!!.message)
        val base = ResultFactory.createRetrofitBaseResponse(get("code" to "422", "error" to "Too long"), ctx) as ApiErrorResponse
        assertEquals("Too long", base.message)
        assertNull(base.originalErrorResponse)
        val text = ResultFactory.createRetrofit(get("code" to "500", "shape" to "text")) as ApiErrorResponse
        assertEquals("", text.message)

        // SDK responses and zip
        val sdk = ResultFactory.createSolnotor(api.sdk(emptyMap()).execute().body()!!)
        assertEquals("GET", (sdk as ApiSuccessResponse).data["method"])
        val sdkError = ResultFactory.createSolnotor(api.sdk(mapOf("error" to "Closed")).execute().body()!!)
        assertEquals("Closed", (sdkError as ApiErrorResponse).message)
        assertEquals(listOf("GET", "GET"), (zip(sdk, ok) { x, y -> listOf(x["method"], y["method"]) } as ApiSuccessResponse).data)
        assertTrue(zip(sdk, sdkError) { x, y -> x to y } is ApiErrorResponse)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun headersOf(r: BaseResponse<Map<String, Any>>) = r.data!!["headers"] as Map<String, String>

        fun BaseApiClient.echo(): Echo =
            (BaseApiClient::class.java.getDeclaredMethod("getRetrofit").apply { isAccessible = true }
                .invoke(this) as Retrofit).create(Echo::class.java)
    }
}
