/*
 * Converts pay API models into the entities PaymentsStorage keeps, copying fields one to one; only
 * a product can fail to map, when its id is null.
 */
package com.solnotor.mywellness.payments

import com.solnotor.mywellness.payments.local.entity.ProductEntity
import com.solnotor.mywellness.payments.local.entity.SubscriptionEntity
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Product
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.Subscription

object PaymentsMapper {
    /** A product without an id can't be stored: null. */
    fun toProductEntity(product: Product): ProductEntity? =
        product.id?.let { ProductEntity(it, product.name, product.price, product.currency) }

    /**
     * Subscription ids are non-null, so every subscription maps.
     */
    fun toSubscriptionEntity(subscription: Subscription): SubscriptionEntity =
        SubscriptionEntity(subscription.id, subscription.productId, subscription.status)
}
