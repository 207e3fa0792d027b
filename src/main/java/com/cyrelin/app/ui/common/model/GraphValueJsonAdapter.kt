/*
 * Converts GraphValue to and from a JSON object with seven keys. fromJson decodes each known key
 * with a shared string or integer adapter and clears that key's bit in a mask. When the object
 * closes, the mask decides between the plain constructor and a reflected defaults constructor,
 * which is cached in constructorRef. toJson writes the same keys back.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GraphValueJsonAdapter(moshi: Moshi) : JsonAdapter<GraphValue>() {

  /**
   * Each name's position here is the index selectName returns and the bit its branch clears.
   * Adding or reordering keys must also update the when branches, the full-mask constant and the
   * constructor parameter lists.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
        "duration",
        "xAxis",
        "valueYes",
        "valueNo",
        "valueLate",
        "valueSick",
        "valueNone"
        )
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "duration")
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "valueYes")

  /**
   * Volatile so that a constructor cached by one thread is visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<GraphValue>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GraphValue)"

  override fun fromJson(reader: JsonReader): GraphValue {
    reader.beginObject()
    // Each set bit marks a property missing from the JSON, to be filled with its default.
    var index = -1
    var duration: String? = null
    var xAxis: String? = null
    var valueYes: Int? = null
    var valueNo: Int? = null
    var valueLate: Int? = null
    var valueSick: Int? = null
    var valueNone: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          duration = stringAdapter.fromJson(reader)
          index = index and 1.inv()
        }
        1 -> {
          xAxis = stringAdapter.fromJson(reader)
          index = index and 2.inv()
        }
        2 -> {
          // An explicit JSON null still clears the bit, so the field keeps what the adapter
          // returned instead of its declared default.
          valueYes = integerAdapter.fromJson(reader)
          index = index and 4.inv()
        }
        3 -> {
          valueNo = integerAdapter.fromJson(reader)
          index = index and 8.inv()
        }
        4 -> {
          valueLate = integerAdapter.fromJson(reader)
          index = index and 16.inv()
        }
        5 -> {
          // This value is read from the valueSick key but is passed on as the valueInjured
          // constructor argument.
          valueSick = integerAdapter.fromJson(reader)
          index = index and 32.inv()
        }
        6 -> {
          valueNone = integerAdapter.fromJson(reader)
          index = index and 64.inv()
        }
     }
    }
    reader.endObject()
    // Clearing all seven bits turns -1 into -128. If only valueNone was absent, bit 64 stays set
    // and the mask is -64, so the defaults branch runs.
    return if (index == -128) {
      GraphValue(
        duration = duration,
        xAxis = xAxis,
        valueYes = valueYes,
        valueNo = valueNo,
        valueLate = valueLate,
        valueInjured = valueSick,
        valueNone = valueNone
      )
    } else {
      // Some properties are missing: use the synthetic defaults constructor.
      val localConstructor = this.constructorRef ?: GraphValue::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each mask bit that is still set makes the constructor apply that parameter's default, and
      // the trailing null fills the marker parameter.
      localConstructor.newInstance(
          duration,
          xAxis,
          valueYes,
          valueNo,
          valueLate,
          valueSick,
          valueNone,
          index,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: GraphValue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("duration")
    stringAdapter.toJson(writer, value_.duration)
    writer.name("xAxis")
    stringAdapter.toJson(writer, value_.xAxis)
    writer.name("valueYes")
    integerAdapter.toJson(writer, value_.valueYes)
    writer.name("valueNo")
    integerAdapter.toJson(writer, value_.valueNo)
    writer.name("valueLate")
    integerAdapter.toJson(writer, value_.valueLate)
    writer.name("valueSick")
    // Written under valueSick, the same key that fromJson reads into valueInjured.
    integerAdapter.toJson(writer, value_.valueInjured)
    writer.name("valueNone")
    integerAdapter.toJson(writer, value_.valueNone)
    writer.endObject()
  }
}
