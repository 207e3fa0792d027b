/*
 * Converts a VideoAnalysisFilterModel to and from JSON, with one Moshi adapter per property. The
 * four list adapters are requested for parameterized List types, so each element goes through its
 * own element adapter. fromJson accepts explicit nulls for every key and clears a mask bit for
 * each key it sees. When all five keys were seen it calls the primary constructor. Otherwise it
 * passes the mask to a reflective constructor, cached in constructorRef, so that absent properties
 * take their declared defaults. toJson writes all five keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoAnalysisFilterModelJsonAdapter(moshi: Moshi) : JsonAdapter<VideoAnalysisFilterModel>() {
  /**
   * The order of these names fixes the indices 0 to 4 matched in fromJson; reordering them without
   * changing the branches would store values in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("agegroups", "message", "positions",
      "topics", "type")

  private val nullableListOfAgeGroupAdapter: JsonAdapter<List<AgeGroup>?> =
      moshi.adapter<List<AgeGroup>?>(Types.newParameterizedType(List::class.java, AgeGroup::class.java),
      emptySet(), "ageGroups")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  private val nullableListOfPositionAdapter: JsonAdapter<List<Position>?> =
      moshi.adapter<List<Position>?>(Types.newParameterizedType(List::class.java, Position::class.java),
      emptySet(), "positions")

  private val nullableListOfTopicAdapter: JsonAdapter<List<Topic>?> =
      moshi.adapter<List<Topic>?>(Types.newParameterizedType(List::class.java, Topic::class.java),
      emptySet(), "topics")

  private val nullableListOfTypeAdapter: JsonAdapter<List<Type>?> =
      moshi.adapter<List<Type>?>(Types.newParameterizedType(List::class.java, Type::class.java), emptySet(),
      "type")

  @Volatile
  private var constructorRef: Constructor<VideoAnalysisFilterModel>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("VideoAnalysisFilterModel").append(')') }

  override fun fromJson(reader: JsonReader): VideoAnalysisFilterModel {
    var ageGroups: List<AgeGroup>? = null
    var message: String? = null
    var positions: List<Position>? = null
    var topics: List<Topic>? = null
    var type: List<Type>? = null
    reader.beginObject()
    var mask0 = -1
    // A repeated key overwrites the earlier value, and clearing its bit a second time changes
    // nothing.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // agegroups
          ageGroups = nullableListOfAgeGroupAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // message
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // positions
          positions = nullableListOfPositionAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          // topics
          topics = nullableListOfTopicAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          // type
          type = nullableListOfTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: a body with only "topics" gives mask0 = -1 and not 8 = 0xfffffff7, not 0xffffffe0
    // (all five low bits cleared), so the reflective path runs.
    if (mask0 == 0xffffffe0.toInt()) {
      // Every defaulted parameter was read, so the primary constructor can be used directly.
      return VideoAnalysisFilterModel(ageGroups, message, positions, topics, type)
    }
    val localConstructor: Constructor<VideoAnalysisFilterModel>? = this.constructorRef
    return if (localConstructor == null) {
      // The parameter types follow the property order, then the Int mask and the marker type; the
      // lookup fails if they no longer match the class.
      val constructor = VideoAnalysisFilterModel::class.java.getDeclaredConstructor(List::class.java,
          String::class.java, List::class.java, List::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor.newInstance(ageGroups, message, positions, topics, type, mask0, null)
    } else {
      localConstructor.newInstance(ageGroups, message, positions, topics, type, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: VideoAnalysisFilterModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agegroups")
    nullableListOfAgeGroupAdapter.toJson(writer, value_.ageGroups)
    writer.name("message")
    // A null value is written either as JSON null or dropped together with its name, depending on
    // the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("positions")
    nullableListOfPositionAdapter.toJson(writer, value_.positions)
    writer.name("topics")
    nullableListOfTopicAdapter.toJson(writer, value_.topics)
    writer.name("type")
    nullableListOfTypeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
