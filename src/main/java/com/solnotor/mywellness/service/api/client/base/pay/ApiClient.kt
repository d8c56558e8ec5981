/*
 * Retrofit interfaces for the pay service's products, subscriptions, permission checks and
 * checkout. Every call is a suspend function returning the raw Retrofit Response, so status and
 * body are left to the caller; all but the permission checks wrap their data in BaseResponse.
 */
package com.solnotor.mywellness.service.api.client.base.pay

import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Checkout
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.CheckoutBody
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.ExecutionMode
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Product
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Subscription
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.services.client.BaseApiClient
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The pay service's client. [createConfig] builds one on the pay service address and makes it the
 * current one, which [current] returns.
 */
class ApiClient(baseUrl: String) : BaseApiClient(baseUrl) {

    /**
     * The four interfaces are created once, at construction, on this client's base URL.
     */
    val productApi: ProductApi = getRetrofit().create(ProductApi::class.java)
    val subscriptionApi: SubscriptionApi = getRetrofit().create(SubscriptionApi::class.java)
    val permissionApi: PermissionApi = getRetrofit().create(PermissionApi::class.java)
    val checkoutApi: CheckoutApi = getRetrofit().create(CheckoutApi::class.java)

    /**
     * page, pageSize and offset are always sent as query parameters.
     */
    interface ProductApi {
        /** Null filters are left out of the query. */
        @GET("products")
        suspend fun getProducts(
            @Query("page") page: Int,
            @Query("pageSize") pageSize: Int,
            @Query("offset") offset: Int,
            @Query("executionMode") executionMode: ExecutionMode? = null,
            @Query("categoryId") categoryId: String? = null
        ): Response<BaseResponse<List<Product>>>

        // Retrofit throws IllegalArgumentException for a null path value, so productId must be
        // non-null here, as must the ids passed to SubscriptionApi.
        @GET("products/{id}")
        suspend fun getProduct(@Path("id") productId: String?): Response<BaseResponse<Product>>
    }

    interface SubscriptionApi {
        @GET("subscriptions/{id}")
        suspend fun getSubscription(@Path("id") id: String?): Response<BaseResponse<Subscription>>

        /**
         * A null activeOnly leaves the parameter out of the query.
         */
        @GET("subscriptions")
        suspend fun getSubscriptions(@Query("activeOnly") activeOnly: Boolean?): Response<BaseResponse<List<Subscription>>>

        /**
         * The answer body carries a Subscription.
         */
        @DELETE("subscriptions/{id}")
        suspend fun deleteSubscription(@Path("id") id: String?): Response<BaseResponse<Subscription>>
    }

    /** A refusal is an error status. */
    interface PermissionApi {
        /**
         * Only the HTTP status is read, as the body type is Unit; executionMode is sent by its
         * enum name, Live or OnDemand.
         */
        @GET("permissions/check")
        suspend fun checkPermission(@Query("executionMode") executionMode: ExecutionMode?, @Query("categoryId") categoryId: String?): Response<Unit>

        @GET("permissions/canShowPay")
        suspend fun canShowPay(): Response<Unit>
    }

    interface CheckoutApi {
        @POST("checkout")
        suspend fun checkout(@Body body: CheckoutBody): Response<BaseResponse<Checkout>>
    }

    /**
     * current() is null until the first createConfig; each later call replaces the stored client.
     */
    companion object {
        private var current: ApiClient? = null

        fun createConfig(baseUrl: String): ApiClient = ApiClient(baseUrl).also { current = it }

        fun current(): ApiClient? = current
    }
}
