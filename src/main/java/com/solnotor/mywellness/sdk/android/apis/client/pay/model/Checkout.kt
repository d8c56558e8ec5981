package com.solnotor.mywellness.sdk.android.apis.client.pay.model

/** A checkout created for a product: the page where it is paid, and its [status]. */
data class Checkout(val id: String, val paymentUrl: String? = null, val status: String? = null)
