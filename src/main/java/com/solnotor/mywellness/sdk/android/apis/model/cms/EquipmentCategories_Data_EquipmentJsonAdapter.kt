/*
 * Converts JSON objects to and from EquipmentCategories.Data.Equipment with Moshi, handing each
 * property to a child adapter fetched from the Moshi instance at construction. fromJson reads the
 * keys in any order into nullable locals and builds the object only after the closing brace. Each
 * of the eight properties is required and non-null. toJson writes all eight back in one fixed
 * order.
 */
package com.solnotor.mywellness.sdk.android.apis.model.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EquipmentCategories_Data_EquipmentJsonAdapter(moshi: Moshi) : JsonAdapter<EquipmentCategories.Data.Equipment>() {
  /**
   * Each name's position in this list is the index that selectName returns, so the when branches 0
   * to 7 in fromJson depend on this order; inserting or reordering a name silently maps values to
   * the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "subtitle", "description", "images",
      "video", "equipmentCodes", "tag")

  /**
   * This one String adapter serves id, name, subtitle and description, even though it is requested
   * with the name "id".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val listOfImageAdapter: JsonAdapter<List<EquipmentCategories.Data.Equipment.Image>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      EquipmentCategories.Data.Equipment.Image::class.java), emptySet(), "images")

  private val videoAdapter: JsonAdapter<EquipmentCategories.Data.Equipment.Video> =
      moshi.adapter(EquipmentCategories.Data.Equipment.Video::class.java, emptySet(), "video")

  /**
   * javaObjectType yields the boxed Integer class, since a List's element type cannot be the
   * primitive int.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "equipmentCodes")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "tag")

  override fun toString(): String = "GeneratedJsonAdapter(" + "EquipmentCategories.Data.Equipment" + ")"

  override fun fromJson(reader: JsonReader): EquipmentCategories.Data.Equipment {
    var id: String? = null
    var name: String? = null
    var subtitle: String? = null
    var description: String? = null
    var images: List<EquipmentCategories.Data.Equipment.Image>? = null
    var video: EquipmentCategories.Data.Equipment.Video? = null
    var equipmentCodes: List<Int>? = null
    var tag: List<String>? = null
    reader.beginObject()
    // A key that appears twice is read twice, and the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, while an absent key is only caught after the
        // loop, when the object is built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle",
            "subtitle", reader)
        3 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        4 -> images = listOfImageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
            "images", reader)
        5 -> video = videoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video", "video",
            reader)
        6 -> equipmentCodes = listOfIntAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("equipmentCodes", "equipmentCodes", reader)
        7 -> tag = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and then skipValue consume both the unknown key and its whole value, nested
          // objects included, so the next hasNext call starts at the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so the first absent property is the one reported; for
    // input holding only id and name, the error names subtitle.
    return EquipmentCategories.Data.Equipment(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        images = images ?: throw Util.missingProperty("images", "images", reader),
        video = video ?: throw Util.missingProperty("video", "video", reader),
        equipmentCodes = equipmentCodes ?: throw Util.missingProperty("equipmentCodes",
            "equipmentCodes", reader),
        tag = tag ?: throw Util.missingProperty("tag", "tag", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EquipmentCategories.Data.Equipment?) {
    if (value == null) {
      // A null value is rejected rather than written as JSON null; the message points to
      // nullSafe() for nullable output.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in this fixed order whatever order they had when read, so a round trip may
    // reorder them and drops any unknown keys.
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("images")
    listOfImageAdapter.toJson(writer, value.images)
    writer.name("video")
    videoAdapter.toJson(writer, value.video)
    writer.name("equipmentCodes")
    listOfIntAdapter.toJson(writer, value.equipmentCodes)
    writer.name("tag")
    listOfStringAdapter.toJson(writer, value.tag)
    writer.endObject()
  }
}
