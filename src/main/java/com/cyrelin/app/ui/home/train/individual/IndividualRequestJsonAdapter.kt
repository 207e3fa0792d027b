/*
 * Moshi adapter that reads and writes IndividualRequest as a JSON object with one "type" member,
 * skipping any other names on read.
 */
package com.cyrelin.app.ui.home.train.individual

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@ExperimentalStdlibApi
class IndividualRequestJsonAdapter(moshi: Moshi) : JsonAdapter<IndividualRequest>() {

  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<IndividualRequest>? = null

  /**
   * The capacity of 39 is the exact length of "GeneratedJsonAdapter(IndividualRequest)": 21 + 17 +
   * 1.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(")
      append("IndividualRequest")
      append(')')
  }

  override fun fromJson(reader: JsonReader): IndividualRequest {
    var type: String? = null
    // Starts with all bits set. Bit 0 is cleared once "type" is read, so any bit still set marks a
    // parameter whose default must be used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for "type" throws rather than falling back to the default.
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With "type" present the mask is 0xfffffffe and the plain constructor runs. With it absent
    // the mask stays -1, and the synthetic constructor below, given a null type, applies the
    // default "section".
    return if (mask0 == 0xfffffffe.toInt()) {
      IndividualRequest(
          type = type!!
      )
    } else {
      // Looked up once and cached. Concurrent first calls may each do the lookup, which only
      // repeats the same work.
      val localConstructor: Constructor<IndividualRequest> = this.constructorRef ?:
          IndividualRequest::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      localConstructor.newInstance(
          type,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: IndividualRequest?) {
    if (value == null) {
      // Writing a null request needs this adapter wrapped with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
