/*
 * Moshi adapter that reads and writes IndividualTrainingPreviewRequest as a JSON object with
 * "type" and "info_id". It skips other names on read and writes both names in that order.
 */
package com.cyrelin.app.ui.home.train.individual.rating

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@ExperimentalStdlibApi
class IndividualTrainingPreviewRequestJsonAdapter(moshi: Moshi) : JsonAdapter<IndividualTrainingPreviewRequest>() {

  private val options: JsonReader.Options = JsonReader.Options.of("type", "info_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * Uses the boxed Integer type, matching the nullable id.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<IndividualTrainingPreviewRequest>? = null

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(")
      append("IndividualTrainingPreviewRequest")
      append(')')
  }

  override fun fromJson(reader: JsonReader): IndividualTrainingPreviewRequest {
    var type: String? = null
    var id: Int? = null
    // Only "type" has a default, so bit 0 is the only mask bit in use; reading "info_id" changes
    // no bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check, so a JSON null is stored as a null type rather than rejected.
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A missing "info_id" leaves id null. Since id has no default, the value is passed as it
          // is.
          id = integerAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"info_id": 5} the mask stays -1, so the synthetic constructor receives a null type, id
    // 5 and the mask, and substitutes "exercise". For {"type": "x", "info_id": 5} the direct path
    // runs.
    return if (mask0 == 0xfffffffe.toInt()) {
      IndividualTrainingPreviewRequest(
          type = type,
          id = id
      )
    } else {
      // Its parameters are the two fields, the int mask and the marker. It is cached after the
      // first lookup.
      val localConstructor: Constructor<IndividualTrainingPreviewRequest> = this.constructorRef ?:
          IndividualTrainingPreviewRequest::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructor.newInstance(
          type,
          id,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: IndividualTrainingPreviewRequest?) {
    if (value == null) {
      // Writing a null request needs this adapter wrapped with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("info_id")
    integerAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
