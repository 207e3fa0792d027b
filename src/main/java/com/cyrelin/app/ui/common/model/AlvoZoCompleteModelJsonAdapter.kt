/*
 * Reads and writes AlvoZoCompleteModel, which holds a data list and a message string. It matches
 * the two keys by index, records the keys it sees in a two-bit mask, and uses a cached reflective
 * constructor for objects missing either key.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlvoZoCompleteModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlvoZoCompleteModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message")

  /**
   * The parameterized List<AlvoZoComplete> type makes Moshi return a list adapter, which reads
   * each array element with the adapter Moshi resolves for AlvoZoComplete.
   */
  private val nullableListOfAlvoZoCompleteAdapter:
      JsonAdapter<List<AlvoZoComplete>?> =
      moshi.adapter<List<AlvoZoComplete>?>(Types.newParameterizedType(List::class.java,
      AlvoZoComplete::class.java), emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<AlvoZoCompleteModel>? = null

  override fun fromJson(reader: JsonReader): AlvoZoCompleteModel {
    var `data`: List<AlvoZoComplete>? = null
    var message: String? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          `data` = nullableListOfAlvoZoCompleteAdapter.fromJson(reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 is -1 with bits 0 and 1 cleared, so both keys appeared. A body holding only message
    // leaves bit 0 set, giving mask -3, and the constructor below fills data with its default.
    return if (mask == -4) {
      AlvoZoCompleteModel(
        `data` = `data`,
        message = message
      )
    } else {
      // List::class.java is the erased type of data. The trailing Int and marker types select the
      // defaults-filling constructor, which is cached after the first lookup.
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?: AlvoZoCompleteModel::class.java.getDeclaredConstructor(List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
        `data`,
        message,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AlvoZoCompleteModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfAlvoZoCompleteAdapter.toJson(writer, value.`data`)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("AlvoZoCompleteModel").append(')')
    }
}
