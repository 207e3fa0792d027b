/*
 * Converts between TrainingNotificationModel and a JSON object with the keys data, message and
 * status. fromJson reads each known key through its adapter, clears that key's bit in mask0 and
 * skips other keys. It then builds the object directly when all three keys were seen, or through
 * the cached synthetic defaults constructor when some were missing. The data list is delegated
 * element by element to Moshi's adapter for TrainingNotification.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class TrainingNotificationModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrainingNotificationModel>() {
  /**
   * The order here fixes the selectName indices 0, 1 and 2 used below and the mask bits 0x01, 0x02
   * and 0x04.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

  /**
   * Built from the parameterized type List<TrainingNotification>, so Moshi reads and writes each
   * element with its TrainingNotification adapter.
   */
  private val nullableListOfTrainingNotificationAdapter: JsonAdapter<List<TrainingNotification>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TrainingNotification::class.java),
      emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Boxed Integer, so a JSON null status becomes null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<TrainingNotificationModel>? = null

  override fun fromJson(reader: JsonReader): TrainingNotificationModel {
    // Bits start set; each known key clears its bit, so the bits left set mark the keys that were
    // absent.
    var mask0 = -1
    var data: List<TrainingNotification>? = null
    var message: String? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // data
          data = nullableListOfTrainingNotificationAdapter.fromJson(reader)
          mask0 = mask0 and 0x01.inv()
        }
        1 -> {
          // message
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x02.inv()
        }
        2 -> {
          // status
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x04.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -8, meaning the low three bits are cleared and all keys were read. A body
    // without "message" leaves mask0 at -6 and takes the reflective branch.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TrainingNotificationModel(
          data = data,
          message = message,
          status = status
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TrainingNotificationModel> =
          this.constructorRef ?: TrainingNotificationModel::class.java.getDeclaredConstructor(List::class.java,
              String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
              DefaultConstructorMarker::class.java).apply {
        // Caches the looked-up constructor for later calls.
        this@TrainingNotificationModelJsonAdapter.constructorRef = this
      }
      // The mask and null marker come after the three values; set bits make the constructor
      // substitute the declared defaults.
      return localConstructor.newInstance(
          data,
          message,
          status,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TrainingNotificationModel?) {
    // Null is refused; use nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    // A null list is handed to the nullable adapter rather than skipped here.
    nullableListOfTrainingNotificationAdapter.toJson(writer, value.data)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("TrainingNotificationModel").append(')') }
}
