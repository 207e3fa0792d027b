/*
 * Decodes a wrapper object with "data", "message" and "status" keys into ScheduleModel and encodes
 * it back. The "data" array goes through a List<Schedule> adapter resolved from the same Moshi
 * instance, so each element is decoded by whatever adapter Moshi has for Schedule. Missing keys
 * are tracked in mask0 and filled through a cached defaults constructor, as in the other adapters.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ScheduleModelJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduleModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

  /**
   * Types.newParameterizedType builds List<Schedule> at runtime because a class literal cannot
   * carry a list's element type.
   */
  private val listOfScheduleAdapter: JsonAdapter<List<Schedule>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Schedule::class.java), emptySet(),
      "data")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  /**
   * Looked up only when some key is missing, then reused by later calls.
   */
  @Volatile
  private var constructorRef: Constructor<ScheduleModel>? = null

  override fun fromJson(reader: JsonReader): ScheduleModel {
    var data: List<Schedule>? = null
    var message: String? = null
    var status: Int? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          data = this.listOfScheduleAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          message = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          status = this.integerAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 means bits 0 to 2 are all cleared. For example, {"status":1,"message":"ok"} gives -1 & ~2
    // & ~4 = -7, so the defaults constructor supplies null for data.
    return if (mask0 == -8) {
      ScheduleModel(
          data = data,
          message = message,
          status = status
      )
    } else {
      val localConstructor: Constructor<ScheduleModel> = this.constructorRef ?:
          ScheduleModel::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
          data,
          message,
          status,
          mask0,
          null
      )
    }
  }

  /**
   * Writes the three keys in a fixed order; the list adapter delegates each Schedule element to
   * its own adapter.
   */
  override fun toJson(writer: JsonWriter, value_: ScheduleModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    this.listOfScheduleAdapter.toJson(writer, value_.data)
    writer.name("message")
    this.stringAdapter.toJson(writer, value_.message)
    writer.name("status")
    this.integerAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ScheduleModel").append(')') }
}
