package com.solnotor.mywellness.sdk.android.apis.client.pay.model

/** A user's subscription to a product; [status] is e.g. "Active" or "Cancelled". */
data class Subscription(val id: String, val productId: String? = null, val status: String? = null)
