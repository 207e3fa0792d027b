/*
 * Converts GraphChart to and from a JSON object with the keys "chart_value", "id" and "name". The
 * key "chart_value" carries the property graphValue. Reading clears one mask bit for each key
 * seen. If every key was seen, the class is built through its own constructor. Otherwise a cached
 * constructor that takes the mask is used, so absent properties keep their declared defaults.
 * Writing emits all three keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [GraphChart].
 */
public class GraphChartJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphChart>() {
  private val options: JsonReader.Options = JsonReader.Options.of("chart_value", "id", "name")

  /**
   * Each element of the list is read and written by whatever adapter Moshi supplies for
   * GraphValue.
   */
  private val nullableListOfGraphValueAdapter: JsonAdapter<List<GraphValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphValue::class.java),
      emptySet(), "graphValue")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Holds the reflective constructor after its first lookup, so later partial objects skip the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GraphChart>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(GraphChart)"

  public override fun fromJson(reader: JsonReader): GraphChart {
    reader.beginObject()
    var graphValue: List<GraphValue>? = null
    var id: Int? = null
    var name: String? = null
    // Each bit still set in the mask marks a property that was absent and takes its default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          graphValue = nullableListOfGraphValueAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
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
    // Reading all three keys clears bits 1, 2 and 4, giving 7.inv() (-8). A payload with only "id"
    // and "name" leaves -7, with bit 0 set, so graphValue falls back to its default.
    if (mask0 == 7.inv()) {
      return GraphChart(
          graphValue = graphValue,
          id = id,
          name = name
      )
    } else {
      // The parameter types must match the property order, followed by the Int mask and the
      // marker; otherwise getDeclaredConstructor finds no match and throws.
      val localConstructor: Constructor<GraphChart> = this.constructorRef
          ?: GraphChart::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          graphValue,
          id,
          name,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: GraphChart?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The property graphValue is written under "chart_value", the same key fromJson reads, so
    // output parses back into the same object.
    writer.name("chart_value")
    nullableListOfGraphValueAdapter.toJson(writer, value_.graphValue)
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
