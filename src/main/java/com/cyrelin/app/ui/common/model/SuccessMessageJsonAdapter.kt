/*
 * Converts between SuccessMessage and a JSON object whose only recognised key is "message".
 * fromJson records in a bitmask whether that key was supplied. It then calls either the plain
 * constructor or the cached default-argument constructor. toJson always writes the key back.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SuccessMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SuccessMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  @Volatile
  private var cachedConstructor: Constructor<SuccessMessage>? = null

  override fun fromJson(reader: JsonReader): SuccessMessage {
    var message: String? = null
    // A set bit marks a parameter not yet read, so starting at -1 means every parameter begins as
    // missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          message = messageAdapter.fromJson(reader)
          // An explicit JSON null is rejected here rather than replaced by a default.
          if (message == null) {
            throw Util.unexpectedNull("message", "message", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means bit 0 was cleared, so "message" was read.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SuccessMessage(
          message = message!!
      )
    } else {
      val localConstructor: Constructor<SuccessMessage>? = this.cachedConstructor
      // Looked up by reflection on first use and then kept in the volatile field for later calls.
      val constructor: Constructor<SuccessMessage> = localConstructor ?: SuccessMessage::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // Reached only when "message" was absent: message is null and mask0 is still -1, so the
      // constructor fills it from its declared default.
      return constructor.newInstance(
          message,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SuccessMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SuccessMessage").append(')')
    }
}
