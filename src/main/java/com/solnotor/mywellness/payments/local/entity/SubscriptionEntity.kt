package com.solnotor.mywellness.payments.local.entity

/** A subscription as kept in PaymentsStorage. */
data class SubscriptionEntity(val id: String, val productId: String?, val status: String?)
