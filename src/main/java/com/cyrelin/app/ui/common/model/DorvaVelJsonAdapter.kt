/*
 * Converts a DorvaVel to and from a JSON object holding one key, "starting_point_id", read and
 * written through Moshi's Int adapter. fromJson clears a mask bit when the key is read. If the key
 * was read, it calls the primary constructor. If not, it passes the mask to a reflective
 * constructor, cached in constructorRef, so that the class fills in its own default.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorvaVelJsonAdapter(moshi: Moshi) : JsonAdapter<DorvaVel>() {
  /**
   * Each name's position here is the index selectName returns, and the when branches below match
   * on those indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("starting_point_id")

  private val startingPointIdAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(),
      "startingPointId")

  @Volatile
  private var constructorRef: Constructor<DorvaVel>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DorvaVel").append(')') }

  override fun fromJson(reader: JsonReader): DorvaVel {
    // Starts at 0 rather than null, so an absent key still gives a usable Int; the set mask bit
    // tells the constructor to replace it with the default.
    var startingPointId: Int? = 0
    reader.beginObject()
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // starting_point_id
          startingPointId = startingPointIdAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("startingPointId", "starting_point_id", reader)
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
    // Example: reading the key turns -1 into -1 and not 1 = -2, which is 0xfffffffe, so this
    // branch runs; an absent key leaves mask0 at -1.
    if (mask0 == 0xfffffffe.toInt()) {
      // Every defaulted parameter was read, so the primary constructor can be used directly.
      return DorvaVel(startingPointId as Int)
    }
    // The lookup runs once and the result is cached in a volatile field; concurrent first calls
    // may each look it up and store an equivalent constructor.
    val localConstructor: Constructor<DorvaVel>? = this.constructorRef
    return if (localConstructor == null) {
      val constructor = DorvaVel::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor.newInstance(startingPointId, mask0, null)
    } else {
      localConstructor.newInstance(startingPointId, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorvaVel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("starting_point_id")
    startingPointIdAdapter.toJson(writer, value_.startingPointId)
    writer.endObject()
  }
}
