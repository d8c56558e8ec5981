/*
 * Reads and writes a GetPaymentMethodsResult.Group as a JSON object with name and types, both
 * required. fromJson collects fields in any order and skips unknown keys. It rejects an explicit
 * null as soon as it is read, and a missing key once the object ends. toJson writes both fields in
 * that order. The String and List<String> adapters come from the supplied Moshi once, at
 * construction.
 */
package com.solnotor.mywellness.sdk.android.apis.model.adyen

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetPaymentMethodsResult_GroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPaymentMethodsResult.Group>() {
    /**
     * The indices 0 and 1 returned by selectName follow this order and must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "types")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "types")

    override fun fromJson(reader: JsonReader): GetPaymentMethodsResult.Group {
        var name: String? = null
        var types: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("name", "name", reader)
                1 -> types = listOfStringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("types_", "types", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Both presence checks run after endObject, so {"name":"x"} fails on types only once the
        // closing brace has been consumed.
        reader.endObject()
        return GetPaymentMethodsResult.Group(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                types = types ?: throw Util.missingProperty("types_", "types", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetPaymentMethodsResult.Group?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("types")
        listOfStringAdapter.toJson(writer, value.types)
        writer.endObject()
    }

    /**
     * Capacity 51 is the exact length: 21 for "GeneratedJsonAdapter(", 29 for the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("GetPaymentMethodsResult.Group").append(')') }
}
