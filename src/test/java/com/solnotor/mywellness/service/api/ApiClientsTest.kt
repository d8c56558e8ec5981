/*
 * Checks the HTTP clients that ClientFactory and PaymentsService build, and how
 * ApiResponse.ResultFactory turns Retrofit and SDK responses into ApiSuccessResponse or
 * ApiErrorResponse. The header test signs an account in, fixes the default time zone and device
 * model, makes one pay call and one training call, and reads back the headers Backend recorded. It
 * then removes the account and repeats. OkHttp's logger is captured to see whether bodies are
 * logged, and every global change is undone in finally. The mapping test covers successes, bodies
 * with errors, both error-body shapes, unreadable bodies and zip.
 */
package com.solnotor.mywellness.service.api

import android.accounts.AccountManager
import android.content.Context
import android.os.Build
import com.solnotor.mywellness.data.network.core.common.ApiErrorResponse
import com.solnotor.mywellness.data.network.core.common.ApiResponse.ResultFactory
import com.solnotor.mywellness.data.network.core.common.ApiSuccessResponse
import com.solnotor.mywellness.payments.remote.PaymentsService
import com.solnotor.mywellness.platform.services.training.api.activity.request.ActivityRecordRequest
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.CheckoutBody
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.service.api.client.base.pay.ApiClient
import com.solnotor.mywellness.service.api.platform.model.data.request.FeedbackRequest
import com.solnotor.stub.Backend
import com.solnotor.stub.SignIn
import com.solnotor.stub.addPaySubscription
import java.util.TimeZone
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ApiClientsTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    /**
     * The arguments are version name, version code and debug flag. "2.3" and 45 show up as
     * "2.3.45" at the start of the client-version header.
     */
    private fun config(debug: Boolean = false) = ClientFactory.ClientConfig("2.3", 45, debug)

    /** Headers of a PaymentsService call (the pay client) and of a training client call. */
    private fun payAndTrainingHeaders(debug: Boolean): List<Headers> {
        runBlocking { PaymentsService("fac-1", ctx, config(debug)).getProduct("p-yoga") }
        ClientFactory(ctx, config()).getTrainingUserClient().postActivityRecord(ActivityRecordRequest())
        // The last two recorded requests are these two calls, pay first, so destructuring yields
        // the pay headers and then the training headers.
        return Backend.requests.takeLast(2).map { it.headers }
    }

    @Before fun start() { Backend.start() }

    @Test fun clientsFromTheFactorySendAppHeadersAndTokens() {
        val logs = mutableListOf<String>()
        // The handler collects every message logged to this logger, and turning off parent
        // handlers keeps the messages out of other outputs.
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
            // The model "A,B" appears as "A.B" after the brand and an underscore, because commas
            // separate the fields of the client-version header.
            ShadowBuild.setModel("A,B")
            val account = SignIn.signIn(ctx, "ann")
            val (pay, training) = payAndTrainingHeaders(debug = true)
            assertEquals("corefit", pay["x-mwapps-appid"])
            assertEquals("android", pay["x-mwapps-client"])
            assertEquals("2.3.45,Corefit,1.0,${Build.BRAND}_A.B", pay["x-mwapps-clientversion"])
            assertEquals("Asia/Tokyo", pay["x-mwapps-tz-olson"])
            // Both clients carry the signed-in account's token as a bearer, and the training
            // client also sends a separate user token.
            assertEquals("Bearer token-ann", pay["authorization"])
            assertEquals("Bearer token-ann", training["authorization"])
            assertEquals("user-token-ann", training["x-mwapps-usertoken"])
            // With debug on, the product body, which contains "Live yoga", is logged.
            assertTrue(logs.any { "Live yoga" in it })

            // No device account: empty bearer, no user token; not debug: no bodies logged
            AccountManager.get(ctx).removeAccountExplicitly(account)
            logs.clear()
            val (payAnon, trainingAnon) = payAndTrainingHeaders(debug = false)
            assertEquals(listOf("Bearer", "Bearer"), listOf(payAnon["authorization"], trainingAnon["authorization"]))
            assertNull(trainingAnon["x-mwapps-usertoken"])
            assertTrue(logs.none { "Live yoga" in it })
        } finally {
            logger.removeHandler(handler)
            logger.useParentHandlers = true
            TimeZone.setDefault(zone)
        }
    }

    @Test fun responsesMapToSuccessOrError() = runBlocking {
        val pay = ApiClient(Backend.url("pay/"))
        // The profile client is built with a null argument. Its feedback route serves both the
        // error case and the SDK cases below.
        val profile = ClientFactory(ctx, config()).createProfileClient(null)

        // success; the server message is toasted only with a context
        val product = ResultFactory.createRetrofitBaseResponse(pay.productApi.getProduct("p-yoga"), ctx)
        assertEquals("p-yoga", (product as ApiSuccessResponse).data.id)
        Backend.addPaySubscription("s-1", "p-spin")
        val noCustomer = CheckoutBody.Customer(null, null, null)
        val subscribed = pay.checkoutApi.checkout(CheckoutBody(CheckoutBody.Product("p-spin"), noCustomer, CheckoutBody.BillingAddress(null, null, null), null, null))
        // The already-subscribed checkout is a success whose data carries a message. Passing ctx
        // toasts it once; without ctx there is no toast, so the count stays 1.
        assertEquals("Already subscribed", (ResultFactory.createRetrofit(subscribed, ctx) as ApiSuccessResponse).data.message)
        assertEquals("Already subscribed", ShadowToast.getTextOfLatestToast())
        assertEquals("Already subscribed", (ResultFactory.createRetrofit(subscribed) as ApiSuccessResponse).data.message)
        assertEquals(1, ShadowToast.shownToastCount())

        // a body with errors (the feedback route's)
        val refused = profile.postFeedback(FeedbackRequest())
        // Wraps the refused feedback's errors in a successful BaseResponse. Both factories turn a
        // non-empty errors list into an error with that message.
        val withErrors = Response.success(BaseResponse<Boolean>(errors = refused.errors))
        for (r in listOf(ResultFactory.createRetrofit(withErrors), ResultFactory.createRetrofitBaseResponse(withErrors))) {
            assertEquals("Message is required", (r as ApiErrorResponse).message)
            assertEquals(1, r.error!!.size)
        }

        // error bodies: ErrorResponse shape (a pay 404); built as no route answers them: BaseResponse shape, unreadable
        val shaped = ResultFactory.createRetrofit(pay.productApi.getProduct("p-none"), ctx) as ApiErrorResponse
        assertEquals("Product not found", shaped.message)
        // originalErrorResponse keeps the parsed error body.
        assertEquals("Product not found", shaped.originalErrorResponse!!.message)
        val baseBody = """{"errors":[{"message":"Too long"}]}""".toResponseBody()
        // A BaseResponse-shaped error body yields its message but leaves originalErrorResponse
        // null.
        val base = ResultFactory.createRetrofitBaseResponse(Response.error<BaseResponse<Unit>>(422, baseBody), ctx) as ApiErrorResponse
        assertEquals("Too long", base.message)
        assertNull(base.originalErrorResponse)
        // An HTML body gives an error with an empty message rather than throwing.
        val text = ResultFactory.createRetrofit(Response.error<Unit>(500, "<html>Error 500</html>".toResponseBody())) as ApiErrorResponse
        assertEquals("", text.message)

        // SDK responses (feedback) and zip
        val sdk = ResultFactory.createSolnotor(profile.postFeedback(FeedbackRequest().apply { setMessage("Great") }))
        assertEquals(true, (sdk as ApiSuccessResponse).data)
        val sdkError = ResultFactory.createSolnotor(refused)
        assertEquals("Message is required", (sdkError as ApiErrorResponse).message)
        // zip combines two successes through the function. When the second input is an error, the
        // result is an error.
        assertEquals(true to "p-yoga", (zip(sdk, product) { x, y -> x to y.id } as ApiSuccessResponse).data)
        assertTrue(zip(sdk, sdkError) { x, y -> x to y } is ApiErrorResponse)
    }
}
