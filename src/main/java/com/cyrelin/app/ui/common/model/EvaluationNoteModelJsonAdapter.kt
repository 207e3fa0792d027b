/*
 * Reads and writes EvaluationNoteModel, a JSON object with a list of EvaluationNote under data,
 * plus message and four integer keys: nextPage, page, status and totalCounts. fromJson decodes
 * each recognised key with the adapter for its type, clears that key's bit in a six-bit mask and
 * skips unknown keys. The final mask picks the direct constructor when every key was seen, and
 * otherwise a cached reflective constructor that applies the class's own defaults. toJson writes
 * the six keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EvaluationNoteModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EvaluationNoteModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "nextPage",
      "page", "status", "totalCounts")

  /**
   * The list element type is resolved through Moshi, so each note goes through the adapter
   * registered for EvaluationNote.
   */
  private val nullableListOfEvaluationNoteAdapter: JsonAdapter<List<EvaluationNote>?> =
      moshi.adapter<List<EvaluationNote>?>(Types.newParameterizedType(List::class.java,
      EvaluationNote::class.java), emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "message")

  /**
   * One nullable Int adapter serves all four integer keys.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "nextPage")

  @Volatile
  private var constructorRef: Constructor<EvaluationNoteModel>? = null

  override fun fromJson(reader: JsonReader): EvaluationNoteModel {
    var data: List<EvaluationNote>? = null
    var message: String? = null
    var nextPage: Int? = null
    var page: Int? = null
    var status: Int? = null
    var totalCounts: Int? = null
    // Bits of properties read from the JSON are cleared; the others take their defaults.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // data
          data = nullableListOfEvaluationNoteAdapter.fromJson(reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          // message
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // nextPage
          nextPage = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          // page
          page = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          // status
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          // totalCounts
          totalCounts = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0x3f.inv() is 0xffffffc0, the value left after bits 0 to 5 are all cleared. A response
    // carrying only data and status clears bits 0 and 4, leaving 0xffffffee. The reflective path
    // then runs, and the constructor keeps its defaults for message, nextPage, page and
    // totalCounts.
    return if (mask0 == 0x3f.inv()) {
      EvaluationNoteModel(
        data = data,
        message = message,
        nextPage = nextPage,
        page = page,
        status = status,
        totalCounts = totalCounts
      ) 
    } else {
      // The parameter list mirrors the six properties, followed by the mask Int and the marker. It
      // is looked up once and stored in constructorRef for later calls.
      val localConstructor: Constructor<EvaluationNoteModel> = this.constructorRef ?:
          EvaluationNoteModel::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
        data,
        message,
        nextPage,
        page,
        status,
        totalCounts,
        mask0,
        null
      )
    }
  }

  /**
   * Throws on a null model. Each property is written under its JSON key, and null handling is left
   * to the writer.
   */
  override fun toJson(writer: JsonWriter, value: EvaluationNoteModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfEvaluationNoteAdapter.toJson(writer, value.data)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("nextPage")
    nullableIntAdapter.toJson(writer, value.nextPage)
    writer.name("page")
    nullableIntAdapter.toJson(writer, value.page)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.name("totalCounts")
    nullableIntAdapter.toJson(writer, value.totalCounts)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EvaluationNoteModel)"
}
