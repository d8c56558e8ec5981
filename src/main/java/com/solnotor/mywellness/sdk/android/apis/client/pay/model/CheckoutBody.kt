package com.solnotor.mywellness.sdk.android.apis.client.pay.model

/** The request that creates a [Checkout]. */
data class CheckoutBody(
    val product: Product,
    val customer: Customer,
    val billingAddress: BillingAddress,
    val returnUrl: String?,
    val cancelUrl: String?
) {
    data class Product(val productId: String?)
    data class Customer(val firstName: String?, val lastName: String?, val email: String?)
    data class BillingAddress(val street: String?, val city: String?, val postalCode: String?)
}
