/*
 * Wraps the pay service's product, subscription, permission and checkout endpoints, plus one
 * feedback call, for a single facility. The constructor points the shared ApiClient at the pay
 * service address and tags it with the facility header. Each pay call then goes through the
 * `client` getter, which returns that same shared instance after calling getClientWithAuth on it.
 * The Retrofit result is wrapped by createRetrofit. Every method except checkout logs any
 * exception and returns ApiResponse.error instead of throwing.
 */
package com.solnotor.mywellness.payments.remote

import android.content.Context
import android.util.Log

import com.solnotor.mywellness.resources.R
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Checkout
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.CheckoutBody
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.ExecutionMode
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Product
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Subscription
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.service.api.client.base.pay.ApiClient
import com.solnotor.mywellness.service.api.platform.enums.FeedbackType
import com.solnotor.mywellness.service.api.platform.model.data.request.FeedbackRequest
import com.solnotor.mywellness.data.network.core.common.ApiResponse
import com.solnotor.mywellness.service.api.ClientFactory
import com.solnotor.mywellness.service.api.createRetrofit
import com.solnotor.mywellness.service.api.createSolnotor

class PaymentsService(facilityId: String, context: Context, config: ClientFactory.ClientConfig) :
    ClientFactory(context, config) {
    init {
        // This must run before the next line, because ApiClient.current() only returns the client
        // this call configured once it has run.
        configureClient(ApiClient.createConfig(context.getString(R.string.pay_service_address)))
        // The header is set on the shared current client, so every later pay request carries this
        // facility id; if current() is null, the ?. skips the header without any error.
        ApiClient.current()?.setHeader("x-mwapps-facilityid", facilityId)
    }

    // Current pay client, authorized before each use
    private val client: ApiClient
        get() {
            // The !! throws when there is no current client. Inside the try blocks below this
            // becomes an ApiResponse.error, but in checkout it reaches the caller.
            val apiClient = ApiClient.current()!!
            // The return value is ignored, and the getter hands back the same current instance it
            // started with.
            apiClient.getClientWithAuth<ApiClient>()
            return apiClient
        }

    suspend fun getProducts(
        executionMode: ExecutionMode?,
        categoryId: String?
    ): ApiResponse<BaseResponse<List<Product>>> = try {
        // Paging is fixed here: every call asks for page 0, pageSize 10 and offset 10, and only
        // executionMode and categoryId come from the caller.
        ApiResponse.createRetrofit(
            client.productApi.getProducts(page = 0, pageSize = 10, offset = 10, executionMode = executionMode, categoryId = categoryId)
        )
    } catch (e: Exception) {
        // If the exception has no message, e.message.toString() logs the text "null"; the stack
        // trace is still attached through the third argument.
        Log.e("CatchApiResponse", e.message.toString(), e)
        ApiResponse.error(e)
    }

    suspend fun getProduct(productId: String?): ApiResponse<BaseResponse<Product>> =
        try {
            ApiResponse.createRetrofit(client.productApi.getProduct(productId))
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.error(e)
        }

    /**
     * This overload takes the caller's paging values unchanged and sends no executionMode or
     * categoryId filter.
     */
    suspend fun getProducts(
        page: Int,
        pageSize: Int,
        offset: Int
    ): ApiResponse<BaseResponse<List<Product>>> = try {
        ApiResponse.createRetrofit(client.productApi.getProducts(page, pageSize, offset))
    } catch (e: Exception) {
        Log.e("CatchApiResponse", e.message.toString(), e)
        ApiResponse.error(e)
    }

    suspend fun getSubscription(id: String?): ApiResponse<BaseResponse<Subscription>> =
        try {
            ApiResponse.createRetrofit(client.subscriptionApi.getSubscription(id))
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.error(e)
        }

    suspend fun getSubscriptions(activeOnly: Boolean?): ApiResponse<BaseResponse<List<Subscription>>> =
        try {
            ApiResponse.createRetrofit(client.subscriptionApi.getSubscriptions(activeOnly))
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.error(e)
        }

    suspend fun deleteSubscription(id: String?): ApiResponse<BaseResponse<Subscription>> =
        try {
            ApiResponse.createRetrofit(client.subscriptionApi.deleteSubscription(id))
        } catch (e: Exception) {
            Log.e("CatchApiResponse", e.message.toString(), e)
            ApiResponse.error(e)
        }

    /**
     * The result type is Unit, so callers read the outcome only from the ApiResponse state, never
     * from a body.
     */
    suspend fun hasPermission(
        executionMode: ExecutionMode?,
        categoryId: String?
    ): ApiResponse<Unit> = try {
        ApiResponse.createRetrofit(client.permissionApi.checkPermission(executionMode, categoryId))
    } catch (e: Exception) {
        Log.e("CatchApiResponse", e.message.toString(), e)
        ApiResponse.error(e)
    }

    /**
     * This method is not suspend, and it uses a profile client built from userToken instead of the
     * pay client. Its facilityId is passed in by the caller, separately from the one given to the
     * constructor.
     */
    fun sendClubFeedback(
        facilityId: String,
        topic: String,
        feedback: String
    ): ApiResponse<Boolean> = try {
        val output = createProfileClient(userToken).postFeedback(
            FeedbackRequest().apply {
                setFacilityId(facilityId)
                // Every request sent from here has this fixed subject and the Club type; only the
                // facility, topic and message vary.
                setSubject("Club feedback")
                setMessage(feedback)
                setTopic(topic)
                setType(FeedbackType.Club)
            }
        )
        // The profile client's output is wrapped by createSolnotor rather than createRetrofit.
        ApiResponse.createSolnotor(output)
    } catch (e: Exception) {
        Log.e("CatchApiResponse", e.message.toString(), e)
        ApiResponse.error(e)
    }

    suspend fun canShowPay(): ApiResponse<Unit> = try {
        ApiResponse.createRetrofit(client.permissionApi.canShowPay())
    } catch (e: Exception) {
        Log.e("CatchApiResponse", e.message.toString(), e)
        ApiResponse.error(e)
    }

    suspend fun checkout(
        productId: String?,
        firstName: String?,
        lastName: String?,
        email: String?,
        street: String?,
        city: String?,
        postalCode: String?,
        returnUrl: String?,
        cancelUrl: String?
    ): ApiResponse<BaseResponse<Checkout>> {
        // All fields are nullable and are passed into the nested body as they are, with no checks.
        val checkoutBody = CheckoutBody(
            product = CheckoutBody.Product(productId),
            customer = CheckoutBody.Customer(firstName, lastName, email),
            billingAddress = CheckoutBody.BillingAddress(street, city, postalCode),
            returnUrl = returnUrl,
            cancelUrl = cancelUrl
        )
        // There is no try/catch here, so an exception from the client getter or the request
        // reaches the caller instead of becoming an ApiResponse.error.
        return client.checkoutApi.checkout(checkoutBody).let {
            ApiResponse.createRetrofit(it)
        }
    }
}
