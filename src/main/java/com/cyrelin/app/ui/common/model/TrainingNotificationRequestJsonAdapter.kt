/*
 * Converts between TrainingNotificationRequest and a JSON object holding a single optional "data"
 * string. fromJson reads "data" if present, marks it in mask0 and skips any other key. Afterwards
 * it calls the plain constructor when "data" was seen, or the reflective defaults constructor when
 * it was not. toJson always writes the "data" name, passing its value, even null, to the string
 * adapter.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class TrainingNotificationRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrainingNotificationRequest>() {
  /**
   * Index 0 is "data"; any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<TrainingNotificationRequest>? = null

  override fun fromJson(reader: JsonReader): TrainingNotificationRequest {
    var mask0 = -1
    // Defaults to null here, but this local value is ignored when "data" is absent, because the
    // mask then tells the constructor to use its own default.
    var `data`: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // data
          `data` = nullableStringAdapter.fromJson(reader)
          // Clears bit 0 even when the JSON value is null, so an explicit null is kept as null.
          mask0 = mask0 and 0x01.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -2, meaning only bit 0 is cleared. For an empty object {} the mask stays -1,
    // and the defaults constructor runs.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TrainingNotificationRequest(
          data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TrainingNotificationRequest> =
          this.constructorRef ?: TrainingNotificationRequest::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).apply {
        // Reused on later calls that lack "data".
        this@TrainingNotificationRequestJsonAdapter.constructorRef = this
      }
      // Arguments are the value, the mask and a null marker, in the synthetic constructor's
      // parameter order.
      return localConstructor.newInstance(
          data,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TrainingNotificationRequest?) {
    // Null input is rejected unless the adapter is wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    // Whether a null value keeps its key depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("TrainingNotificationRequest").append(')') }
}
