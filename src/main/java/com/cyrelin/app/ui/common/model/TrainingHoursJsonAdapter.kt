/*
 * Reads and writes TrainingHours as a JSON object with the keys "duration", "xaxis" and "date". It
 * uses Moshi adapters for String, primitive Int and boxed Int. fromJson tracks the keys it has
 * seen in a bitmask. If all three appear, it calls the primary constructor. Otherwise it calls the
 * Kotlin constructor that substitutes defaults for absent keys, found once by reflection and then
 * cached. toJson writes all three keys in a fixed order, and a null date is written as well.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class TrainingHoursJsonAdapter(moshi: Moshi) : JsonAdapter<TrainingHours>() {
  private val options: JsonReader.Options = JsonReader.Options.of("duration",
      "xaxis",
      "date")

  private val durationAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "duration")

  private val xAxisAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "xAxis")

  /**
   * The boxed Integer type is requested to match the nullable date property.
   */
  private val dateAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "date")

  @Volatile
  private var constructorRef: Constructor<TrainingHours>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TrainingHours").append(')') }

  override fun fromJson(readerArg: JsonReader): TrainingHours {
    var duration: String? = null
    var xAxis: Int? = 0
    var date: Int? = null
    var mask0 = -1
    readerArg.beginObject()
    while (readerArg.hasNext()) {
      when (readerArg.selectName(options)) {
        0 -> {
          duration = durationAdapter.fromJson(readerArg) ?: throw
              Util.unexpectedNull("duration", "duration", readerArg)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          xAxis = xAxisAdapter.fromJson(readerArg) ?: throw Util.unexpectedNull("xAxis", "xaxis",
              readerArg)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // An explicit JSON null stays null, and only an absent key gets the default 0 from the
          // constructor.
          date = dateAdapter.fromJson(readerArg)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          readerArg.skipName()
          readerArg.skipValue()
        }
      }
    }
    readerArg.endObject()
    // Example: input with only duration and xaxis leaves mask0 at 0xfffffffc rather than
    // 0xfffffff8. The else branch then runs and date defaults to 0.
    return if (mask0 == 0xfffffff8.toInt()) {
      TrainingHours(
        duration as String,
        xAxis!!,
        date
      )
    } else {
      // The cache write is not synchronized, so concurrent first calls may each do the lookup, and
      // @Volatile makes whichever reference is stored visible to other threads.
      val localConstructor: Constructor<TrainingHours> = this.constructorRef ?:
          TrainingHours::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          duration,
          xAxis,
          date, mask0,
          null
      )
    }
  }

  override fun toJson(writerArg: JsonWriter, value_: TrainingHours?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writerArg.beginObject()
    writerArg.name("duration")
    durationAdapter.toJson(writerArg, value_.duration)
    writerArg.name("xaxis")
    xAxisAdapter.toJson(writerArg, value_.xAxis)
    writerArg.name("date")
    dateAdapter.toJson(writerArg, value_.date)
    writerArg.endObject()
  }
}
