/*
 * Converts a CareerRequest to and from a JSON object with a single "type" string. fromJson matches
 * names against options, rejects a null type, skips unknown names and records in mask0 which
 * constructor parameters were read. When type is absent, it builds the object through the defaults
 * constructor, which is cached in constructorRef, so the Kotlin default applies.
 */
package com.cyrelin.app.ui.home.train.career

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CareerRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CareerRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Volatile so a constructor looked up on one thread is visible to others; a race only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CareerRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CareerRequest)"

  override fun fromJson(reader: JsonReader): CareerRequest {
    var _reader_type: String? = null
    // All bits start set, meaning every parameter is missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _reader_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
              "type", reader)
          // Clear the bit of the parameter that was read.
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading type gives -1 and 1.inv() = -2, so the primary constructor can be called directly.
    if (mask0 == -2) {
      return CareerRequest(
        type = _reader_type as String
      )
    } else {
      // Missing properties fall back to the constructor defaults.
      val localConstructor: Constructor<CareerRequest> = this.constructorRef
          ?: CareerRequest::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Bit 0 still set tells the constructor to ignore the null _reader_type and use the default.
      return localConstructor.newInstance(_reader_type, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: CareerRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
