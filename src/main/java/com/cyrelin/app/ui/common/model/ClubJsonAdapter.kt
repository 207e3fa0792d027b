/*
 * Converts Club to and from a JSON object keyed description, id, image and name. fromJson accepts
 * keys in any order, skips unknown ones and rejects explicit nulls. It notes each key it sees in a
 * bitmask, and that mask picks either Club's plain constructor or its defaults-aware one. The
 * defaults-aware constructor is found reflectively once and cached in constructorRef. toJson
 * writes all four keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClubJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Club>() {
  private val options: JsonReader.Options = JsonReader.Options.of("description", "id", "image",
      "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  /**
   * Looked up on first need and then reused; it is volatile so the stored value is visible across
   * threads.
   */
  @Volatile
  private var constructorRef: Constructor<Club>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Club").append(')') }

  override fun fromJson(reader: JsonReader): Club {
    var description: String? = null
    var id: Int? = 0
    var image: String? = null
    var name: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          description = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("description", "description", reader)
          // Each key clears its own low bit in mask0, which starts as all ones; a repeated key
          // just overwrites the earlier value.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          image = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("image", "image", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four low bits cleared means every key was present, so the plain constructor receives a
    // real value for every field.
    if (mask0 == 0xfffffff0.toInt()) {
      return Club(
          description = description as String,
          id = id as Int,
          image = image as String,
          name = name as String
      )
    } else {
      // Otherwise the defaults-aware constructor takes the mask as an extra int plus a marker, and
      // each set bit means "use Club's default". Example: {"id":5,"name":"A"} leaves mask0 =
      // 0xfffffff5 with bits 0 and 2 set, so description and image become "".
      val localConstructor: Constructor<Club> = this.constructorRef ?:
      Club::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          description,
          id,
          image,
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Club?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("image")
    stringAdapter.toJson(writer, value_.image)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
