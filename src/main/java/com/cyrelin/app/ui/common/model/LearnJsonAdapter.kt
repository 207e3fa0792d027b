/*
 * Converts Learn to and from a JSON object. The keys category_id, category_image_url,
 * category_name, category_seq_no and skills feed programId, programImageUrl, programName,
 * programSeqNo and sections. Every field is non-null: a JSON null throws at once, while a missing
 * key leaves its mask bit set so the constructor default is used. The two Int fields share one
 * adapter, the two String fields share another, and the sections list goes through a
 * List-of-Section adapter from Moshi.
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
 * A JSON Moshi adapter that reads instances of `Learn` from a [JsonReader].
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR",
        "NAPI_TARGET_UNSUPPORTED_FEATURE")
class LearnJsonAdapter(moshi: Moshi) : JsonAdapter<Learn>() {
  private val options: JsonReader.Options = JsonReader.Options.of("category_id", "category_image_url",
      "category_name", "category_seq_no", "skills")

  private val programIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      setOf(), "programId")

  private val programImageUrlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      setOf(), "programImageUrl")

  private val sectionsAdapter: JsonAdapter<List<Section>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Section::class.java), setOf(), "sections")

  @Volatile
  private var constructorRef: Constructor<Learn>? = null

  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("Learn").append(')') }


  override fun fromJson(reader: JsonReader): Learn {
    // programId and programSeqNo start at 0 rather than null. On the reflective path they are
    // passed to primitive int parameters, where a null argument would fail when unboxed. The 0 is
    // ignored whenever the field's bit stays set.
    var programId: Int? = 0
    var programImageUrl: String? = null
    var programName: String? = null
    var programSeqNo: Int? = 0
    var sections: List<Section>? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is rejected with the JsonDataException built by Util.unexpectedNull, which
          // names both the property and the JSON key.
          programId = programIdAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("programId", "category_id", reader)
          mask = mask and 0b00001.inv()
        }
        1 -> {
          programImageUrl = programImageUrlAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("programImageUrl", "category_image_url", reader)
          mask = mask and 0b00010.inv()
        }
        2 -> {
          programName = programImageUrlAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("programName", "category_name", reader)
          mask = mask and 0b00100.inv()
        }
        3 -> {
          programSeqNo = programIdAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("programSeqNo", "category_seq_no", reader)
          mask = mask and 0b01000.inv()
        }
        4 -> {
          sections = sectionsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("sections", "skills", reader)
          mask = mask and 0b10000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only when all five bits are cleared (mask -32) is every variable known to hold a non-null
    // value, which is why the !! calls below cannot throw. A missing category_seq_no alone leaves
    // ~0b10111 = -24 and sends control to the reflective path.
    if (mask == 0b11111.inv()) {

      return Learn(
          programId = programId!!,
          programImageUrl = programImageUrl!!,
          programName = programName!!,
          programSeqNo = programSeqNo!!,
          sections = sections!!
      )
    } else {
      // Int::class.javaPrimitiveType appears three times: for the two int fields and for the mask.
      // The constructor is cached in the volatile constructorRef; concurrent first calls may each
      // look it up, and whichever result is stored serves later calls.
      val localConstructor: Constructor<Learn> = this.constructorRef ?:
          Learn::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          programId,
          programImageUrl,
          programName,
          programSeqNo,
          sections,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Learn?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("category_id")
    programIdAdapter.toJson(writer, value.programId)
    writer.name("category_image_url")
    programImageUrlAdapter.toJson(writer, value.programImageUrl)
    writer.name("category_name")
    programImageUrlAdapter.toJson(writer, value.programName)
    writer.name("category_seq_no")
    programIdAdapter.toJson(writer, value.programSeqNo)
    writer.name("skills")
    // sections is written as a JSON array under the key skills, the same key fromJson reads it
    // from.
    sectionsAdapter.toJson(writer, value.sections)
    writer.endObject()
  }
}
