/*
 * Converts Mode to and from JSON objects with Moshi, using the keys "id", "image", "name" and
 * "title". Reading walks the object once and matches each key against a prebuilt options table. It
 * hands each value to a delegate adapter and clears that property's bit in a mask. The mask then
 * decides between the plain constructor and a cached reflective one. Writing emits all four keys
 * in a fixed order through the same delegates.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Mode>() {
  /**
   * The order here fixes the indices returned by selectName: 0 is id, 1 is image, 2 is name and 3
   * is title, and each index owns the mask bit with the same number.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "image",
      "name", "title")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * One string adapter serves image, name and title; the last argument only names the property in
   * lookup error messages.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "image")

  @Volatile
  private var constructorRef: Constructor<Mode>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Mode").append(')') }

  override fun fromJson(reader: JsonReader): Mode? {
    var id: Int? = null
    var image: String? = null
    var name: String? = null
    var title: String? = null
    // Starts with every bit set, and a set bit means the property was absent so its default
    // applies. For input {"id":5,"name":"x"} the mask ends as 0xfffffffa, which leaves the image
    // and title bits set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          image = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // An unknown key (-1) is skipped together with its whole value so the reader stays in
          // step; a repeated known key simply overwrites the earlier value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only when all four keys were seen, so the low four bits are clear, can the primary
    // constructor run directly.
    if (mask0 == 0xfffffff0.toInt()) {
      return Mode(
        id = id,
        image = image,
        name = name,
        title = title
      )
    }
    // Otherwise the default-argument constructor that takes the mask and a marker is looked up
    // once and cached in the volatile field. Two threads racing may each look it up, but they
    // store the same constructor.
    val localConstructor: Constructor<Mode> = this.constructorRef ?:
        Mode::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      id,
      image,
      name,
      title,
      mask0,
      null
    )
  }

  /**
   * A null value is rejected, so callers must wrap this adapter with nullSafe() to write one. Null
   * properties still go to the delegates, and the writer's serializeNulls setting decides whether
   * they appear.
   */
  override fun toJson(writer: JsonWriter, value: Mode?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("image")
    stringAdapter.toJson(writer, value.image)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
