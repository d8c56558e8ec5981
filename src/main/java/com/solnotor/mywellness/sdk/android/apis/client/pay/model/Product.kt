package com.solnotor.mywellness.sdk.android.apis.client.pay.model

/** A product on sale at the facility. */
data class Product(
    val id: String? = null,
    val name: String? = null,
    val price: Double? = null,
    val currency: String? = null,
    val executionMode: ExecutionMode? = null
)
