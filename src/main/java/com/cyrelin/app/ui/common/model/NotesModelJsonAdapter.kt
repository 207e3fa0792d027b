/*
 * Reads and writes NotesModel with Moshi as an object holding data, message and status. fromJson
 * decodes each known key through its delegate adapter; the data list hands each element to the
 * adapter Moshi supplies for Notes. It records the keys it sees by clearing mask bits 0 to 2. The
 * mask then selects either the direct constructor or a cached reflective one that applies defaults
 * for absent keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotesModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotesModel>() {
  /**
   * Index 0 is data, 1 is message and 2 is status, and each index also names the mask bit cleared
   * when that key is read.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message",
      "status")

  private val nullableListOfNotesAdapter: JsonAdapter<List<Notes>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Notes::class.java), emptySet(),
      "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Requests the boxed Integer type so the adapter matches the nullable status property.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<NotesModel>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("NotesModel").append(')') }

  override fun fromJson(reader: JsonReader): NotesModel? {
    var `data`: List<Notes>? = null
    var message: String? = null
    var status: Int? = null
    // For {"data":[],"status":1} the mask becomes 0xfffffffa, so only message keeps its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          `data` = nullableListOfNotesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask of 0xfffffff8 means all three keys were read.
    if (mask0 == 0xfffffff8.toInt()) {
      return NotesModel(
        `data` = `data`,
        message = message,
        status = status
      )
    }
    // status is declared as the boxed Integer while the mask is a primitive int. Both must match
    // the constructor exactly, or getDeclaredConstructor throws NoSuchMethodException.
    val localConstructor: Constructor<NotesModel> = this.constructorRef ?:
        NotesModel::class.java.getDeclaredConstructor(List::class.java, String::class.java,
        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
        also { this.constructorRef = it }
    return localConstructor.newInstance(
      `data`,
      message,
      status,
      mask0,
      null
    )
  }

  /**
   * A null model throws, and the keys are written in the same order as the option table.
   */
  override fun toJson(writer: JsonWriter, value: NotesModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfNotesAdapter.toJson(writer, value.`data`)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
