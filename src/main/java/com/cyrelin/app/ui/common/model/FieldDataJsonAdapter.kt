/*
 * Reads and writes FieldData as a JSON object in which the key school_checklist_id maps to
 * schoolChecklistId, alongside value, category, name and id. Two shared nullable adapters handle
 * the Int and String fields. fromJson tracks the keys it sees in a bit mask. When any of the five
 * keys is missing, it builds the object through a cached reflective constructor so the missing
 * fields get FieldData's defaults.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class FieldDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FieldData>() {
  /**
   * These positions are the indices selectName returns, from 0 for school_checklist_id to 4 for
   * id, and the when branches depend on them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("school_checklist_id", "value",
      "category", "name", "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "schoolChecklistId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "value")

  /**
   * Looked up once and reused; the also block stores it as soon as it is found.
   */
  @Volatile
  private var constructorRef: Constructor<FieldData>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("FieldData").append(')')
    }

  override fun fromJson(reader: JsonReader): FieldData {
    var schoolChecklistId: Int? = null
    var value: String? = null
    var category: String? = null
    var name: String? = null
    var id: Int? = null
    // Bit i is cleared when option i is read. For example, a body with only "name" and "id" gives
    // -1 & ~8 & ~16 = -25.
    var `mask0`: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          schoolChecklistId = nullableIntAdapter.fromJson(reader)
          `mask0` = `mask0` and (1.inv())
        }
        1 -> {
          value = nullableStringAdapter.fromJson(reader)
          `mask0` = `mask0` and (2.inv())
        }
        2 -> {
          category = nullableStringAdapter.fromJson(reader)
          `mask0` = `mask0` and (4.inv())
        }
        3 -> {
          name = nullableStringAdapter.fromJson(reader)
          `mask0` = `mask0` and (8.inv())
        }
        4 -> {
          id = nullableIntAdapter.fromJson(reader)
          `mask0` = `mask0` and (16.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -32 means bits 0 to 4 are all cleared, so each key was present, possibly with null, and the
    // plain constructor receives the values as read.
    if (`mask0` == -32) {
      return FieldData(
        schoolChecklistId = schoolChecklistId,
        value = value,
        category = category,
        name = name,
        id = id
      )
    } else {
      @Suppress("UNCHECKED_CAST") var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The five property types are followed by the int mask and
        // Util.DEFAULT_CONSTRUCTOR_MARKER, matching the constructor Kotlin defines for default
        // arguments.
        localConstructor = FieldData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
            it }
      }
      // With mask -25, schoolChecklistId, value and category are left to FieldData's defaults,
      // while name and id use the parsed values.
      return localConstructor!!.newInstance(
        schoolChecklistId,
        value,
        category,
        name,
        id,
        `mask0`,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: FieldData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("school_checklist_id")
    nullableIntAdapter.toJson(writer, value.schoolChecklistId)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value.category)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
