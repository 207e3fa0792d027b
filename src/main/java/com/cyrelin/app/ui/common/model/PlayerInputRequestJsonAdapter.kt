/*
 * Converts a PlayerInputRequest to and from a JSON object whose only recognised key is
 * "playerdata". fromJson walks the object, records in a bit mask whether that key was seen, and
 * then builds the instance either through the plain constructor or, when the key was missing,
 * through a defaults-aware constructor looked up by reflection and kept in constructorRef. toJson
 * writes the same key back, so its output reads straight back through fromJson.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [PlayerInputRequest]
 */
internal class PlayerInputRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerInputRequest>() {
  /**
   * A name's position in this list is the index selectName returns, so the 0 branch below relies
   * on "playerdata" being first.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("playerdata")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "playerdata")

  @Volatile
  private var constructorRef: Constructor<PlayerInputRequest>? = null

  override fun fromJson(reader: JsonReader): PlayerInputRequest {
    var mask0 = -1
    var playerData: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          playerData = stringAdapter.fromJson(reader)
          // Clearing bit 0 marks the parameter as supplied; an explicit JSON null still clears it
          // and passes null rather than the default.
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
    // With one parameter, all bits set except bit 0 is 0xfffffffe, so equality means the key was
    // read.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PlayerInputRequest(
          playerData
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PlayerInputRequest> = this.constructorRef ?:
          PlayerInputRequest::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          playerData,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PlayerInputRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("playerdata")
    stringAdapter.toJson(writer, value_.playerdata)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PlayerInputRequest").append(')') }
}
