/*
 * Converts between TrainingNotification and a JSON object with nine known keys, using Moshi.
 * fromJson walks the object's keys and matches each against options by index. It reads the value
 * through one of two shared nullable adapters, one for String and one for Int, and clears that
 * key's bit in mask0; unknown keys are skipped. If every key was seen, it calls the constructor
 * directly. Otherwise it passes the mask to the Kotlin synthetic defaults constructor, found by
 * reflection and cached in constructorRef, so absent keys take the class's own defaults. toJson
 * writes the nine keys back in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class TrainingNotificationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrainingNotification>() {
  /**
   * Each name's position is the index selectName returns, so the when branches 0 to 8 and the mask
   * bits must follow this order. Wire names differ from property names: for example,
   * "is_schedule_on" fills isScheduleOn.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("createdon", "day", "id",
      "is_schedule_on", "switch", "length", "modifiedon", "time", "user_id")

  /**
   * Shared by all five String properties.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "createdon")

  /**
   * The boxed Integer type is requested so that a JSON null reads as null; Moshi's adapter for
   * primitive int would reject a null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  @Volatile
  private var constructorRef: Constructor<TrainingNotification>? = null

  override fun fromJson(reader: JsonReader): TrainingNotification {
    // All 32 bits start set, and bit n (0x01 for createdon through 0x100 for user_id) is cleared
    // once key n is read, even when its value is null.
    var mask0 = -1
    var createdOn: String? = null
    var day: String? = null
    var id: Int? = null
    var isScheduleOn: Int? = null
    var switch: Int? = null
    var length: String? = null
    var modifiedOn: String? = null
    var time: String? = null
    var userId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and its bit simply stays cleared.
      when (reader.selectName(options)) {
        0 -> {
          // createdOn
          createdOn = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x01.inv()
        }
        1 -> {
          // day
          day = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x02.inv()
        }
        2 -> {
          // id
          id = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x04.inv()
        }
        3 -> {
          // isScheduleOn
          isScheduleOn = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x08.inv()
        }
        4 -> {
          // switch
          switch = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          // length
          length = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          // modifiedOn
          modifiedOn = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          // time
          time = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          // userId
          userId = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and the value must be consumed so that the next hasNext sees the
          // following key; a nested object or array is skipped whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -512 is 0xFFFFFE00, with the low nine bits cleared, which happens only when all nine keys
    // were present. If "day" was absent, mask0 is -512 or 0x02 = -510 and the reflective branch
    // runs.
    if (mask0 == -512) {
      // All parameters with defaults are set, invoke the constructor directly
      return TrainingNotification(
          createdOn = createdOn,
          day = day,
          id = id,
          isScheduleOn = isScheduleOn,
          switch = switch,
          length = length,
          modifiedOn = modifiedOn,
          time = time,
          userId = userId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TrainingNotification> =
          this.constructorRef ?: TrainingNotification::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
              Int::class.javaObjectType, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).apply {
        // Stores the constructor so that later calls reuse it instead of looking it up again.
        this@TrainingNotificationJsonAdapter.constructorRef = this
      }
      // The synthetic constructor takes the nine values, then the mask, then a null marker. Each
      // set bit makes it use that property's declared default instead of the passed value, so a
      // missing key differs from an explicit JSON null.
      return localConstructor.newInstance(
          createdOn,
          day,
          id,
          isScheduleOn,
          switch,
          length,
          modifiedOn,
          time,
          userId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TrainingNotification?) {
    // A null value is rejected here; writing a JSON null needs the adapter wrapped with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties go to the nullable adapters, so whether their keys appear in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("createdon")
    stringAdapter.toJson(writer, value.createdOn)
    writer.name("day")
    stringAdapter.toJson(writer, value.day)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("is_schedule_on")
    intAdapter.toJson(writer, value.isScheduleOn)
    writer.name("switch")
    intAdapter.toJson(writer, value.switch)
    writer.name("length")
    stringAdapter.toJson(writer, value.length)
    writer.name("modifiedon")
    stringAdapter.toJson(writer, value.modifiedOn)
    writer.name("time")
    stringAdapter.toJson(writer, value.time)
    writer.name("user_id")
    intAdapter.toJson(writer, value.userId)
    writer.endObject()
  }

  /**
   * 50 is only the builder's starting capacity; the result is
   * "GeneratedJsonAdapter(TrainingNotification)".
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("TrainingNotification").append(')') }
}
