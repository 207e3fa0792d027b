/*
 * Converts a NotificationCountModel to and from a JSON object with "data", "message" and "status"
 * keys. Each value goes through its own Moshi adapter, and "data" uses whatever adapter Moshi
 * supplies for NotificationCount. fromJson clears one mask bit per key it reads and then picks the
 * plain constructor or the cached reflective defaults constructor. toJson writes all three keys in
 * a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationCountModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationCountModel>() {
  /**
   * The index order here decides the when branches: 0 is data, 1 is message and 2 is status. A
   * name that repeats simply overwrites the earlier value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

  private val dataAdapter: JsonAdapter<NotificationCount?> =
      moshi.adapter(NotificationCount::class.java, emptySet(), "data")

  private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<NotificationCountModel>? = null

  override fun fromJson(reader: JsonReader): NotificationCountModel? {
    var `data`: NotificationCount? = null
    var message: String? = null
    var status: Int? = null
    // Bit i is cleared when option i is read. For example, a body with only "message" leaves
    // 0xfffffffd, so bits 0 and 2 ask for the declared defaults of data and status.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          `data` = dataAdapter.fromJson(reader)
          _mask0 = _mask0 and 1.inv()
        }
        1 -> {
          message = messageAdapter.fromJson(reader)
          _mask0 = _mask0 and 2.inv()
        }
        2 -> {
          status = statusAdapter.fromJson(reader)
          _mask0 = _mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (_mask0 == 0xfffffff8.toInt()) {
      // All parameters were read from the JSON
      return NotificationCountModel(
          `data` = `data`,
          message = message,
          status = status
      )
    }
    val localConstructorRef = this.constructorRef
    // The lookup runs only while the cache is empty, and the volatile field makes the stored
    // constructor visible to other threads. A race only repeats the lookup.
    return if (localConstructorRef == null) {
      // The parameters are the three properties, then the Int mask, then the marker, which is the
      // signature Kotlin gives a constructor with default arguments.
      val newConstructor = NotificationCountModel::class.java.getDeclaredConstructor(NotificationCount::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = newConstructor
      newConstructor.newInstance(`data`, message, status, _mask0, null)
    } else {
      localConstructorRef.newInstance(`data`, message, status, _mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: NotificationCountModel?) {
    // A null model is rejected here, so callers that need null output must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.`data`)
    writer.name("message")
    messageAdapter.toJson(writer, value_.message)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("NotificationCountModel").append(')')
  }
}
