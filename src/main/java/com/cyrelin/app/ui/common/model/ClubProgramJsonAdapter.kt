/*
 * Converts ClubProgram to and from a JSON object whose snake_case keys club_customized_id and
 * program_title map to clubCustomizedId and programTitle. Both values are nullable, and unknown
 * keys are skipped. fromJson marks the keys it sees in a two-bit mask. It calls the plain
 * constructor when both keys appeared and otherwise the cached defaults-aware constructor. toJson
 * writes both keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClubProgramJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClubProgram>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("club_customized_id", "program_title")

  private val nullableIntegerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "clubCustomizedId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "programTitle")

  @Volatile
  private var constructorRef: Constructor<ClubProgram>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ClubProgram").append(')') }

  override fun fromJson(reader: JsonReader): ClubProgram {
    var clubCustomizedId: Int? = null
    var programTitle: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is stored and still clears bit 0, so it overrides ClubProgram's default.
          clubCustomizedId = nullableIntegerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          programTitle = nullableStringAdapter.fromJson(reader)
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
    // 0xfffffffc means bits 0 and 1 are both clear, so both keys were read.
    if (mask0 == 0xfffffffc.toInt()) {
      return ClubProgram(
          clubCustomizedId = clubCustomizedId,
          programTitle = programTitle
      )
    } else {
      // Example: {"program_title":"Swim"} leaves mask0 = 0xfffffffe. Bit 0 is set, which tells the
      // constructor to use ClubProgram's default for clubCustomizedId and ignore the null passed
      // in.
      val localConstructor: Constructor<ClubProgram> = this.constructorRef ?:
      ClubProgram::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          clubCustomizedId,
          programTitle,
          mask0,
          null
      )
    }
  }

  /**
   * Both keys are always written, as JSON null when the property is null.
   */
  override fun toJson(writer: JsonWriter, value_: ClubProgram?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("club_customized_id")
    nullableIntegerAdapter.toJson(writer, value_.clubCustomizedId)
    writer.name("program_title")
    nullableStringAdapter.toJson(writer, value_.programTitle)
    writer.endObject()
  }
}
