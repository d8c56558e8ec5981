/*
 * Converts GetPaymentMethodsResult to and from a JSON object with Moshi, delegating each list
 * field to a Moshi adapter built once from the supplied Moshi and reused on every call. fromJson
 * reads keys in any order into local nullable variables, then builds the result, failing if groups
 * or paymentMethods is absent or null. storedPaymentMethods may be absent or null. toJson writes
 * the three names in a fixed order.
 */
package com.solnotor.mywellness.sdk.android.apis.model.adyen

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetPaymentMethodsResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPaymentMethodsResult>() {
    /**
     * selectName returns a key's position in this list, so this order fixes the 0, 1 and 2
     * branches in fromJson, and reordering one without the other would misassign fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("groups",
            "paymentMethods", "storedPaymentMethods")
    private val listOfGroupAdapter: JsonAdapter<List<GetPaymentMethodsResult.Group>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            GetPaymentMethodsResult.Group::class.java), emptySet(), "groups")
    private val listOfPaymentMethodAdapter:
            JsonAdapter<List<GetPaymentMethodsResult.PaymentMethod>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            GetPaymentMethodsResult.PaymentMethod::class.java), emptySet(), "paymentMethods")
    private val nullableListOfStoredPaymentMethodAdapter:
            JsonAdapter<List<GetPaymentMethodsResult.StoredPaymentMethod>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            GetPaymentMethodsResult.StoredPaymentMethod::class.java), emptySet(),
            "storedPaymentMethods")

    override fun fromJson(reader: JsonReader): GetPaymentMethodsResult {
        var groups: List<GetPaymentMethodsResult.Group>? = null
        var paymentMethods: List<GetPaymentMethodsResult.PaymentMethod>? = null
        var storedPaymentMethods: List<GetPaymentMethodsResult.StoredPaymentMethod>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here as soon as it is read, while a missing
                // key is caught only after the loop.
                0 ->
                    groups = listOfGroupAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("groups", "groups", reader)
                1 ->
                    paymentMethods = listOfPaymentMethodAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("paymentMethods", "paymentMethods", reader)
                // With no null check, an explicit null and an absent key both leave
                // storedPaymentMethods null in the result.
                2 -> storedPaymentMethods =
                        nullableListOfStoredPaymentMethodAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key is skipped along with its value, so
                    // {"groups":[],"paymentMethods":[],"extra":1} parses without error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are reported only here, after endObject has consumed the whole
        // object.
        return GetPaymentMethodsResult(
                groups = groups ?: throw Util.missingProperty("groups", "groups", reader),
                paymentMethods = paymentMethods ?: throw Util.missingProperty("paymentMethods",
                        "paymentMethods", reader),
                storedPaymentMethods = storedPaymentMethods
        )
    }

    override fun toJson(writer: JsonWriter, value: GetPaymentMethodsResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groups")
        listOfGroupAdapter.toJson(writer, value.groups)
        writer.name("paymentMethods")
        listOfPaymentMethodAdapter.toJson(writer, value.paymentMethods)
        writer.name("storedPaymentMethods")
        nullableListOfStoredPaymentMethodAdapter.toJson(writer, value.storedPaymentMethods)
        writer.endObject()
    }

    /**
     * Capacity 45 is the exact length: 21 for "GeneratedJsonAdapter(", 23 for the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("GetPaymentMethodsResult").append(')') }
}
