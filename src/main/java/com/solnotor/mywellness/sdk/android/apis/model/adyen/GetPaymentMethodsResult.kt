/*
 * The payment methods answer: named groups of method types, the methods on offer, and the stored
 * methods, the only list that may be null.
 */
package com.solnotor.mywellness.sdk.android.apis.model.adyen

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetPaymentMethodsResult(
    val groups: List<Group>,
    val paymentMethods: List<PaymentMethod>,
    val storedPaymentMethods: List<StoredPaymentMethod>?
) {
    @JsonClass(generateAdapter = true)
    data class Group(val name: String, val types: List<String>)

    data class PaymentMethod(val name: String? = null, val type: String? = null)

    data class StoredPaymentMethod(val id: String? = null, val type: String? = null)
}
