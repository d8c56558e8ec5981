package com.solnotor.mywellness.payments.local

import com.solnotor.mywellness.data.network.core.common.storage.backend.StorageBackend
import com.solnotor.mywellness.payments.local.entity.ProductEntity
import com.solnotor.mywellness.payments.local.entity.SubscriptionEntity

/**
 * Products and subscriptions kept in memory with the time they were stored; older than [maxAgeMillis]
 * they must be updated. Subscriptions age together, from the last time any was stored.
 */
class PaymentsStorage(private val maxAgeMillis: Long = 60 * 60 * 1000L) : StorageBackend {
    private val products = mutableMapOf<String, Pair<ProductEntity, Long>>()
    private val subscriptions = mutableMapOf<String, SubscriptionEntity>()
    private var subscriptionsStoredAt: Long? = null

    fun addOrUpdateProducts(items: List<ProductEntity>) {
        val now = System.currentTimeMillis()
        items.forEach { products[it.id] = it to now }
    }

    fun getProduct(id: String): ProductEntity? = products[id]?.first

    fun mustUpdateProduct(id: String): Boolean = products[id]?.let { isOld(it.second) } ?: true

    fun addOrUpdateSubscriptions(items: List<SubscriptionEntity>) {
        items.forEach { subscriptions[it.id] = it }
        subscriptionsStoredAt = System.currentTimeMillis()
    }

    fun getSubscription(id: String): SubscriptionEntity? = subscriptions[id]

    fun mustUpdateSubscriptions(): Boolean = subscriptionsStoredAt?.let { isOld(it) } ?: true

    private fun isOld(storedAt: Long) = System.currentTimeMillis() - storedAt >= maxAgeMillis
}
