package com.solnotor.mywellness.sdk.android.apis.client.pay.model

/**
 * The request that creates a [Checkout]. Customer and billing address hold the values that
 * PaymentsRepository.checkout is given, in the order PaymentsService.checkout hands them on.
 */
data class CheckoutBody(
    val product: Product,
    val customer: Customer,
    val billingAddress: BillingAddress,
    val returnUrl: String?,
    val cancelUrl: String?
) {
    data class Product(val productId: String?)
    data class Customer(val name: String?, val email: String?, val phone: String?)
    data class BillingAddress(val street: String?, val city: String?, val country: String?)
}
