package com.solnotor.mywellness.payments.local.entity

/** A product as kept in PaymentsStorage. */
data class ProductEntity(val id: String, val name: String?, val price: Double?, val currency: String?)
