/*
 * Converts between Type and a JSON object with optional "id" and "name" strings. fromJson reads
 * each known key through one shared nullable String adapter, clears its bit in mask0 and skips
 * unknown keys. When both keys were present it calls the constructor directly; otherwise it uses
 * the synthetic defaults constructor, cached in constructorRef after its first lookup. toJson
 * writes "id" then "name".
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class TypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Type>() {
  /**
   * Index 0 is "id" and 1 is "name", matching the when branches and bits 0x01 and 0x02.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  /**
   * Serves both properties; the string "id" is only the label passed with the request.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<Type>? = null

  override fun fromJson(reader: JsonReader): Type {
    // Every bit starts set, and reading a key clears its bit.
    var mask0 = -1
    var id: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x01.inv()
        }
        1 -> {
          // name
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x02.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 is the mask with bits 0 and 1 cleared, meaning both keys were present. With only "id"
    // given, mask0 is -3 and the defaults constructor fills name.
    if (mask0 == -4) {
      // All parameters with defaults are set, invoke the constructor directly
      return Type(
          id = id,
          name = name
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Type> = this.constructorRef ?:
          Type::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).apply {
        // Saved so that later calls skip the reflective lookup.
        this@TypeJsonAdapter.constructorRef = this
      }
      // The values come first, then the mask and a null marker, matching the parameter types used
      // in the lookup.
      return localConstructor.newInstance(
          id,
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Type?) {
    // A null Type cannot be written without wrapping the adapter in nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  /**
   * 31 is only the builder's starting capacity; the result is "GeneratedJsonAdapter(Type)".
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Type").append(')') }
}
