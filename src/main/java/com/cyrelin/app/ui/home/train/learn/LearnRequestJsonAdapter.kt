/*
 * Reads and writes LearnRequest as a JSON object with keys type and info_id. fromJson matches
 * names against a prebuilt Options table, throws on explicit nulls and skips unknown keys. A bit
 * mask records which properties appeared. When both appeared, the primary constructor is called
 * directly. Otherwise the default-arguments constructor is looked up once, cached, and fills in
 * the missing values.
 */
package com.cyrelin.app.ui.home.train.learn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```kotlin
 * val jsonAdapter: JsonAdapter<LearnRequest> = LearnRequestJsonAdapter(moshi)
 * ```
 */
class LearnRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LearnRequest>() {
  /**
   * The index order here matches the when branches in fromJson: 0 is type, 1 is info_id, and -1 is
   * unmatched.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "info_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  @Volatile
  private var constructorRef: Constructor<LearnRequest>? = null

  override fun fromJson(reader: JsonReader): LearnRequest {
    var type: String? = null
    var infoId: String? = null
    // Bits stay set for properties absent from the JSON, so their defaults apply
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("type", "type", reader)
          // This clears bit 0. For example, a body with only type leaves mask0 at 0xfffffffe, so
          // infoId gets its default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          infoId = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("infoId", "info_id", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared means both properties were read, so no defaults are needed and neither
    // cast meets a null.
    if (mask0 == 0xfffffffc.toInt()) {
      return LearnRequest(
          type = type as String,
          infoId = infoId as String
      )
    } else {
      // Concurrent first calls may each do the lookup, and @Volatile makes a stored constructor
      // visible to other threads.
      val localConstructor: Constructor<LearnRequest> = this.constructorRef ?:
          LearnRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          type,
          infoId,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: LearnRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("info_id")
    stringAdapter.toJson(writer, value.infoId)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("LearnRequest").append(')') }
}
