/*
 * Converts TrainingHoursModel to and from a JSON object with the keys "data", "message", "status",
 * "totalCounts" and "totalHours". A single Int adapter serves all three numeric keys. The "data"
 * list is decoded element by element with Moshi's adapter for TrainingHours. fromJson rejects a
 * JSON null for every key and records the keys it has read in mask0. It calls the direct
 * constructor only when all five keys appeared, and otherwise calls a cached reflective
 * constructor that applies defaults.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class TrainingHoursModelJsonAdapter(moshi: Moshi) : JsonAdapter<TrainingHoursModel>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("data", "message", "status", "totalCounts", "totalHours")

  private val dataAdapter: JsonAdapter<List<TrainingHours>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TrainingHours::class.java), emptySet(), "data")

  private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * One adapter serves all three Int keys, because they share the same type and have no
   * qualifiers.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<TrainingHoursModel>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("TrainingHoursModel").append(')') }

  override fun fromJson(readerArg: JsonReader): TrainingHoursModel {
    var data_: List<TrainingHours>? = null
    var message: String? = null
    // These start at 0 but are only used in two places. In the all-present branch, every one of
    // them has been overwritten. In the reflective call, the constructor ignores any value whose
    // bit is still set.
    var status: Int? = 0
    var totalCounts: Int? = 0
    var totalHours: Int? = 0
    var mask0 = -1
    readerArg.beginObject()
    while (readerArg.hasNext()) {
      when (readerArg.selectName(options)) {
        0 -> {
          // Unlike MelsaNixModelJsonAdapter, a JSON null for data is rejected here, because the
          // property is a non-null list.
          data_ = dataAdapter.fromJson(readerArg) ?: throw Util.unexpectedNull("data_", "data",
              readerArg)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          message = messageAdapter.fromJson(readerArg) ?: throw Util.unexpectedNull("message",
              "message", readerArg)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          status = intAdapter.fromJson(readerArg) ?: throw Util.unexpectedNull("status", "status", readerArg)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          totalCounts = intAdapter.fromJson(readerArg) ?: throw Util.unexpectedNull("totalCounts",
              "totalCounts", readerArg)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          totalHours = intAdapter.fromJson(readerArg) ?: throw Util.unexpectedNull("totalHours",
              "totalHours", readerArg)
          mask0 = mask0 and 16.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          readerArg.skipName()
          readerArg.skipValue()
        }
      }
    }
    readerArg.endObject()
    // 0xffffffe0 has bits 0 through 4 cleared, one bit per key. Example:
    // {"data":[],"message":"ok"} leaves mask0 at 0xfffffffc with bits 2 to 4 still set, so status,
    // totalCounts and totalHours each take their default 0.
    return if (mask0 == 0xffffffe0.toInt()) {
      TrainingHoursModel(
        data_ as List<TrainingHours>,
        message as String,
        status!!,
        totalCounts!!,
        totalHours!!
      )
    } else {
      // The parameter types mirror the five properties, followed by the int mask and the marker.
      // If the data class's properties change, this lookup and the arguments below must change
      // together.
      val localConstructor: Constructor<TrainingHoursModel> = this.constructorRef ?:
          TrainingHoursModel::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          data_,
          message,
          status,
          totalCounts,
          totalHours,
          mask0,
          null
      )
    }
  }

  override fun toJson(writerArg: JsonWriter, value_: TrainingHoursModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writerArg.beginObject()
    writerArg.name("data")
    dataAdapter.toJson(writerArg, value_.data)
    writerArg.name("message")
    messageAdapter.toJson(writerArg, value_.message)
    writerArg.name("status")
    intAdapter.toJson(writerArg, value_.status)
    writerArg.name("totalCounts")
    intAdapter.toJson(writerArg, value_.totalCounts)
    writerArg.name("totalHours")
    intAdapter.toJson(writerArg, value_.totalHours)
    writerArg.endObject()
  }
}
