/*
 * Converts LearnModel to and from a JSON object with the keys dashboard, data and message. The
 * nested dashboard object and the list of Learn entries are handled by adapters Moshi supplies for
 * those types. Each key may be absent but none may be null. A three-bit mask chooses between the
 * plain constructor and a cached reflective one that applies LearnModel's defaults.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A JSON Moshi adapter that reads instances of `LearnModel` from a [JsonReader].
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR",
        "NAPI_TARGET_UNSUPPORTED_FEATURE")
class LearnModelJsonAdapter(moshi: Moshi) : JsonAdapter<LearnModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dashboard", "data", "message")

  private val learnDashboardAdapter: JsonAdapter<LearnDashboard> = moshi.adapter(
      LearnDashboard::class.java, setOf(), "learnDashboard")

  private val learnAdapter: JsonAdapter<List<Learn>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Learn::class.java), setOf(), "learn")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "message")

  @Volatile
  private var constructorRef: Constructor<LearnModel>? = null

  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("LearnModel").append(')') }


  override fun fromJson(reader: JsonReader): LearnModel {
    var learnDashboard: LearnDashboard? = null
    var learn: List<Learn>? = null
    var message: String? = null
    // Bit 0 is dashboard, bit 1 is data and bit 2 is message. Reading a key clears its bit, so any
    // bit still set means that property takes its declared default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          learnDashboard = learnDashboardAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("learnDashboard", "dashboard", reader)
          mask = mask and 0b001.inv()
        }
        1 -> {
          // An empty JSON array is accepted and yields an empty list; only a null value is
          // rejected.
          learn = learnAdapter.fromJson(reader) ?: throw Util.unexpectedNull("learn", "data", reader)
          mask = mask and 0b010.inv()
        }
        2 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
              reader)
          mask = mask and 0b100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The full mask is ~0b111, i.e. -8. A payload with only data leaves ~0b010 (-3), so the
    // reflective constructor fills learnDashboard and message from LearnModel's declared defaults.
    if (mask == 0b111.inv()) {

      return LearnModel(
          learnDashboard = learnDashboard!!,
          learn = learn!!,
          message = message!!
      )
    } else {
      // The constructor shape is the three fields, then the int mask, then the marker class; the
      // trailing null fills the marker slot.
      val localConstructor: Constructor<LearnModel> = this.constructorRef ?:
          LearnModel::class.java.getDeclaredConstructor(LearnDashboard::class.java,
          List::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          learnDashboard,
          learn,
          message,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: LearnModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("dashboard")
    learnDashboardAdapter.toJson(writer, value.learnDashboard)
    writer.name("data")
    learnAdapter.toJson(writer, value.learn)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
