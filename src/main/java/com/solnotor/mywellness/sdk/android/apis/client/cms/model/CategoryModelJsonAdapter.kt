/*
 * Converts CategoryModel to and from JSON with Moshi, delegating each field to an adapter for its
 * type. fromJson reads keys in any order, records in a bitmask which ones were present, and then
 * builds the model by reflection through a constructor that also takes that mask, so absent fields
 * get their declared defaults. The constructor lookup is cached in a volatile field after the
 * first call. toJson always writes all eight keys in a fixed order.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryModel>() {

    /**
     * selectName returns a key's position in this list, and the case numbers in fromJson depend on
     * it, so reordering these names would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "type", "image", "channelId", "orderIndex", "categoriesId", "isMacro")

    /**
     * One adapter is shared by id, name, type and channelId, since all four are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val listOfImageItemAdapter: JsonAdapter<List<ImageItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ImageItem::class.java),
            emptySet(), "image"
        )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "orderIndex")

    private val listOfStringAdapter:
            JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "categoriesId"
        )

    private val nullableBooleanAdapter:
            JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isMacro")

    override fun toString(): String {
        return "GeneratedJsonAdapter(CategoryModel)"
    }

    override fun fromJson(reader: JsonReader): CategoryModel {
        // These locals start as null, so a null value alone cannot tell an absent key from an
        // explicit JSON null; the mask makes that distinction.
        var id: String? = null
        var name: String? = null
        var type: String? = null
        var image: List<ImageItem>? = null
        var channelId: String? = null
        var orderIndex: Int? = null
        var categoriesId: List<String>? = null
        var isMacro: Boolean? = null
        // Each field read clears its bit; the set bits tell the constructor which defaults to use.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // For example, if only id and image are present, the mask goes from -1 to -2
                    // and then to -10, which leaves the bits for the other six fields set so that
                    // they take their defaults.
                    mask = mask and 1.inv()
                }

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    // An explicit JSON null for image throws a JsonDataException, whereas an
                    // absent image key leaves bit 8 set and the default is used.
                    image = listOfImageItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("image", "image", reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    channelId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                -1 -> {
                    // A result of -1 means the key is not in options, so both its name and its
                    // value are consumed to keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                5 -> {
                    orderIndex = nullableIntAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    categoriesId = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "categoriesId", "categoriesId", reader
                        )
                    mask = mask and 64.inv()
                }

                7 -> {
                    isMacro = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
            }
        }
        reader.endObject()
        // The constructor is looked up by reflection only once: its parameters are the eight
        // fields, then an int mask, then Moshi's marker type. If two threads race, both may look
        // it up, but they store the same constructor.
        val constructorRef = this.constructorRef
            ?: CategoryModel::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaObjectType,
                List::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // Each parameter whose bit is still set in the mask is replaced with its Kotlin default,
        // and the passed value is ignored.
        return constructorRef.newInstance(
            id,
            name,
            type,
            image,
            channelId,
            orderIndex,
            categoriesId,
            isMacro,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CategoryModel?) {
        // A null model is rejected here, so callers that need to write null must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null fields are written as JSON null, and the writer's serializeNulls setting decides
        // whether their keys remain in the output.
        writer.beginObject()
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value.id)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value.name)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.name("image")
        this.listOfImageItemAdapter.toJson(writer, value.image)
        writer.name("channelId")
        this.nullableStringAdapter.toJson(writer, value.channelId)
        writer.name("orderIndex")
        this.nullableIntAdapter.toJson(writer, value.orderIndex)
        writer.name("categoriesId")
        this.listOfStringAdapter.toJson(writer, value.categoriesId)
        writer.name("isMacro")
        this.nullableBooleanAdapter.toJson(writer, value.isMacro)
        writer.endObject()
    }

    /**
     * The field is volatile so that a constructor cached by one thread is visible to all other
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<CategoryModel>? = null
}
