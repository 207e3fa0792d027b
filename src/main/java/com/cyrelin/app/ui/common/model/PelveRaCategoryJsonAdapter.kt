/*
 * Converts PelveRaCategory to and from JSON with Moshi. fromJson reads the known keys through
 * per-type adapters and records which ones appeared in a bit mask. If every key appeared it calls
 * the plain constructor; otherwise it uses the Kotlin defaults constructor, found by reflection
 * and cached in constructorRef. toJson writes the four fields back under the same key names.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class PelveRaCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PelveRaCategory>() {
  /**
   * The key order here fixes the indices that selectName returns, so the when branches in fromJson
   * must follow the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "t_eval_sec_id", "name",
      "team_evaluation_section_sub_categories")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "categoryName")

  private val listAdapter: JsonAdapter<List<PelveRaSubCategory>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PelveRaSubCategory::class.java),
      emptySet(), "evaluationSubCategory")

  /**
   * Filled in on the first object that lacks a key and reused after that; Volatile makes the
   * cached constructor visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<PelveRaCategory>? = null

  override fun fromJson(reader: JsonReader): PelveRaCategory {
    var id: Int? = null
    var evalSectionId: Int? = null
    var categoryName: String? = null
    var evaluationSubCategory: List<PelveRaSubCategory>? = null
    // Starts with every bit set, and each known key clears its own bit: id is bit 0, t_eval_sec_id
    // bit 1, name bit 2 and the list bit 3. A key given as JSON null still clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          evalSectionId = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          categoryName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          evaluationSubCategory = listAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // When all four keys are seen the mask is 0xfffffff0. If only id and name came, it is
    // 0xfffffffa, so bits 1 and 3 stay set and those fields take their defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PelveRaCategory(
          id,
          evalSectionId,
          categoryName,
          evaluationSubCategory
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var constructor = this.constructorRef
      if (constructor == null) {
        constructor =
            PelveRaCategory::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            List::class.java,
                Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .apply { this@PelveRaCategoryJsonAdapter.constructorRef = this }
      }
      // The mask tells the defaults constructor which arguments to replace with their defaults,
      // and the trailing null fills the marker parameter.
      return constructor!!.newInstance(
          id,
          evalSectionId,
          categoryName,
          evaluationSubCategory,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PelveRaCategory?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written here; whether null fields come out as JSON null or are dropped depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("t_eval_sec_id")
    intAdapter.toJson(writer, value.evalSectionId)
    writer.name("name")
    stringAdapter.toJson(writer, value.categoryName)
    writer.name("team_evaluation_section_sub_categories")
    listAdapter.toJson(writer, value.evaluationSubCategory)
    writer.endObject()
  }

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("PelveRaCategory").append(')') }
}
