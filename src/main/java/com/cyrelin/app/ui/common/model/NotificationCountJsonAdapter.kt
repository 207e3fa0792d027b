/*
 * Converts a NotificationCount to and from a JSON object with one "count" key, passing the number
 * itself to Moshi's adapter for nullable Int. fromJson keeps a bit mask of whether "count" was
 * seen. When it was, the constructor is called directly; when it was not, Kotlin's defaults
 * constructor is found by reflection once and cached in constructorRef. toJson always writes the
 * single key.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationCountJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationCount>() {
  private val options: JsonReader.Options = JsonReader.Options.of("count")

  private val countAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "count")

  @Volatile
  private var constructorRef: Constructor<NotificationCount>? = null

  override fun fromJson(reader: JsonReader): NotificationCount? {
    var count: Int? = null
    // Bit 0 stays set while "count" is missing, and a set bit tells the defaults constructor to
    // use the declared default instead of the null held in count.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          count = countAdapter.fromJson(reader)
          _mask0 = _mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This matches once "count" was read at all, even as a JSON null, so an explicit null reaches
    // the object as null rather than the default.
    if (_mask0 == 0xfffffffe.toInt()) {
      // All parameters were read from the JSON
      return NotificationCount(
          count = count
      )
    }
    val localConstructorRef = this.constructorRef
    return if (localConstructorRef == null) {
      val newConstructor = NotificationCount::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = newConstructor
      newConstructor.newInstance(count, _mask0, null)
    } else {
      localConstructorRef.newInstance(count, _mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: NotificationCount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    countAdapter.toJson(writer, value_.count)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("NotificationCount").append(')')
  }
}
