/*
 * Exposes payment operations (product lists, checkout, permission checks, subscriptions and club
 * feedback) as LiveData streams of Resource values built on the IO dispatcher. The liveData-based
 * methods emit loading first, make one service call, then emit success or error depending on the
 * ApiResponse kind. Single product and subscription lookups instead go through
 * NetworkBoundResource subclasses, which read local storage, decide whether to fetch, and write
 * fetched data back. The storage and service used throughout come from the StorageServiceHolder
 * base.
 */
package com.solnotor.mywellness.payments

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.solnotor.mywellness.payments.local.PaymentsStorage
import com.solnotor.mywellness.payments.local.entity.ProductEntity
import com.solnotor.mywellness.payments.local.entity.SubscriptionEntity
import com.solnotor.mywellness.payments.remote.PaymentsService
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Checkout
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.ExecutionMode
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Product
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Subscription
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse
import com.solnotor.mywellness.service.storage.StorageServiceHolder
import com.solnotor.mywellness.data.network.core.common.ApiErrorResponse
import com.solnotor.mywellness.data.network.core.common.ApiResponse
import com.solnotor.mywellness.data.network.core.common.ApiSuccessResponse
import com.solnotor.mywellness.sdk.android.arch.core.NetworkBoundResource
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.common.core.data.model.Resource.Companion.error
import com.solnotor.mywellness.common.core.data.model.Resource.Companion.loading
import com.solnotor.mywellness.common.core.data.model.Resource.Companion.success
import kotlinx.coroutines.Dispatchers

class PaymentsRepository(storage: PaymentsStorage, service: PaymentsService) : StorageServiceHolder<PaymentsStorage, PaymentsService>(storage, service) {

    /**
     * page, pageSize and offset are forwarded unchanged; a successful response whose list is null
     * is emitted as success with an empty list rather than as an error.
     */
    fun getProducts(page: Int, pageSize: Int, offset: Int): LiveData<Resource<List<Product>>> = liveData(Dispatchers.IO) {
        emit(loading())

        val response = service.getProducts(page, pageSize, offset)

        if (response is ApiSuccessResponse) {
            emit(success(response.data.data ?: listOf()))
        } else {
            emit(error((response as ApiErrorResponse).message))
        }
    }

    /**
     * Success requires both a successful response and a non-null body payload. A successful call
     * with null data becomes an error carrying the body's message, or an empty string if that
     * message is also null.
     */
    fun checkout(id: String, name: String, email: String, phone: String, address: String, city: String, country: String, redirectSuccessUrl: String, redirectFailureUrl: String): LiveData<Resource<Checkout>> = liveData(Dispatchers.IO) {
        emit(loading())

        val response = service.checkout(id, name, email, phone, address, city, country, redirectSuccessUrl, redirectFailureUrl)

        if (response is ApiSuccessResponse) {
            if (response.data.data != null) {
                emit(success(response.data.data!!))
            } else {
                emit(error(response.data.message ?: ""))
            }

        } else {
            emit(error((response as ApiErrorResponse).message))
        }
    }

    /**
     * Never emits error. Any non-success response, including a failed request, becomes
     * success(false), and the response body is not inspected.
     */
    fun canShowPay(): LiveData<Resource<Boolean>> = liveData(Dispatchers.IO) {
        emit(loading())

        val response = service.canShowPay()
        emit(success(response is ApiSuccessResponse))

    }

    /**
     * Same rule as canShowPay: only the response kind decides the Boolean, so a failed call reads
     * as "no permission".
     */
    fun hasPermissionForExecution(mode: ExecutionMode, physicalActivityId: String): LiveData<Resource<Boolean>> = liveData(Dispatchers.IO) {
        emit(loading())

        val response = service.hasPermission(mode, physicalActivityId)
        emit(success(response is ApiSuccessResponse))

    }

    /**
     * refresh is passed to the service as is, null included. A failed call and a null list both
     * yield success(emptyList), so observers cannot tell an error from having no subscriptions.
     * The mapped entities are not written to storage.
     */
    fun getUserSubscriptions(refresh: Boolean?): LiveData<Resource<List<SubscriptionEntity>>> = liveData(Dispatchers.IO) {
        emit(loading())

        val subscriptionsResponse = service.getSubscriptions(refresh)

        emit(success(if (subscriptionsResponse is ApiSuccessResponse) subscriptionsResponse.data.data?.map { PaymentsMapper.toSubscriptionEntity(it) } ?: listOf() else listOf()))
    }


    /**
     * The service returns the subscription after deletion, and that entity is upserted into
     * storage rather than removed. The storage write happens before success is emitted.
     */
    fun deleteSubscription(id: String): LiveData<Resource<SubscriptionEntity?>> = liveData(Dispatchers.IO) {
        emit(loading())
        val subscriptionResponse = service.deleteSubscription(id)
        val subscription = (subscriptionResponse as? ApiSuccessResponse)?.data?.data
        val subscriptionEntity = if (subscription != null) PaymentsMapper.toSubscriptionEntity(subscription) else null

        subscriptionEntity?.let { storage.addOrUpdateSubscriptions(listOf(it)) }

        // This branch covers a failed call and a successful call with no data alike; only a failed
        // call supplies a message, otherwise the message is empty.
        if (subscriptionEntity == null) {
            emit(error((subscriptionResponse as? ApiErrorResponse)?.message ?: ""))
        } else {
            emit(success(subscriptionEntity))
        }
    }


    /**
     * Reads the product with this id from storage and fetches it when needed. The mapper result is
     * null-checked, so a product that maps to null is never stored.
     */
    inner class ProductResource(private val id: String, refresh: Boolean, useCache: Boolean) : NetworkBoundResource<ProductEntity, BaseResponse<Product>>(useCache) {


        override suspend fun createCall(): ApiResponse<BaseResponse<Product>> {
            return service.getProduct(id)
        }

        override suspend fun loadFromDb(): ProductEntity? {
            return storage.getProduct(id)
        }


        override suspend fun saveCallResult(item: BaseResponse<Product>) {
            item.data?.let {
                PaymentsMapper.toProductEntity(it)?.let { productEntity ->
                    storage.addOrUpdateProducts(listOf(productEntity))
                }
            }
        }


        /**
         * Fetches when nothing is cached for this id, or when storage reports this specific id as
         * stale; e.g. a cached, fresh product gives false and no call is made.
         */
        override suspend fun shouldFetch(data: ProductEntity?): Boolean {
            return data == null || storage.mustUpdateProduct(id)
        }
    }

    /**
     * refresh is passed as the base class's useCache argument.
     */
    fun getProduct(id : String, refresh: Boolean) : LiveData<Resource<ProductEntity>> = ProductResource(id, refresh, refresh).asLiveData()




    /**
     * Same load, fetch and save flow as ProductResource, but for a subscription by id.
     */
    inner class SubscriptionResource(private val id: String, refresh: Boolean, useCache: Boolean) : NetworkBoundResource<SubscriptionEntity, BaseResponse<Subscription>>(useCache) {


        override suspend fun createCall(): ApiResponse<BaseResponse<Subscription>> {
            return service.getSubscription (id)
        }

        override suspend fun loadFromDb(): SubscriptionEntity? {
            return storage.getSubscription(id)
        }


        override suspend fun saveCallResult(item: BaseResponse<Subscription>) {
            item.data?.let {
                PaymentsMapper.toSubscriptionEntity(it)?.let { subscriptionEntity ->
                    storage.addOrUpdateSubscriptions(listOf(subscriptionEntity))
                }
            }
        }


        override suspend fun shouldFetch(data: SubscriptionEntity?): Boolean {
            // Unlike ProductResource, staleness is checked for subscriptions as a whole, not per
            // id, so one stale flag triggers refetching any cached subscription.
            return data == null || storage.mustUpdateSubscriptions()
        }
    }

    fun getUserSubscription(id : String, refresh: Boolean) : LiveData<Resource<SubscriptionEntity>> = SubscriptionResource(id, refresh, refresh).asLiveData()


    /**
     * Uses the service overload filtered by execution mode and activity, with the same
     * null-list-to-empty rule as getProducts.
     */
    fun getProductsByMode(executionMode: ExecutionMode, physicalActivityId: String): LiveData<Resource<List<Product>>> = liveData(Dispatchers.IO) {
        emit(loading())
        val serviceResponse = service.getProducts(executionMode, physicalActivityId)
        if (serviceResponse is ApiSuccessResponse) {
            val products = serviceResponse.data.data ?: listOf()
            emit(success(products))
        } else {
            emit(error((serviceResponse as ApiErrorResponse<*>).message))
        }
    }

    /**
     * Sends through sendClubFeedback and reports only whether the call succeeded, as
     * success(true/false); it never emits error.
     */
    fun sendClaims(facilityId: String, topic: String, feedback: String): LiveData<Resource<Boolean>> = liveData(Dispatchers.IO) {
        emit(loading())

        val serviceResponse = service.sendClubFeedback(facilityId, topic, feedback)
        emit(success(serviceResponse is ApiSuccessResponse))
    }



}
