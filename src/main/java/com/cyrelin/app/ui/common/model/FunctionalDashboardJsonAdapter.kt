/*
 * Serializes FunctionalDashboard to and from JSON using the keys player_rank, session_completed,
 * topic_completed and total_points. fromJson reads each recognised key through a String or Int
 * adapter and marks it in a bit mask. It then either calls the constructor with all four values
 * or, if some key was absent, uses a cached reflective constructor. That constructor applies the
 * defaults from FunctionalDashboard: an empty rank and zero counts. toJson writes the four keys in
 * the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class FunctionalDashboardJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FunctionalDashboard>() {
  private val options: JsonReader.Options = JsonReader.Options.of("player_rank", "session_completed",
      "topic_completed", "total_points")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "playerRank")

  /**
   * Shared by the three Int fields; Int::class.javaObjectType requests the boxed Integer, so a
   * JSON null can be read as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "sessionCompleted")

  @Volatile
  private var constructorRef: Constructor<FunctionalDashboard>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("FunctionalDashboard").append(')')
    }

  override fun fromJson(reader: JsonReader): FunctionalDashboard {
    var playerRank: String? = null
    var sessionCompleted: Int? = null
    var topicCompleted: Int? = null
    var totalPoints: Int? = null
    // Bits 0 to 3 correspond to player_rank through total_points, and a cleared bit means the key
    // was read even if its value was null.
    var `mask0`: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          playerRank = nullableStringAdapter.fromJson(reader)
          `mask0` = `mask0` and (1.inv())
        }
        1 -> {
          sessionCompleted = nullableIntAdapter.fromJson(reader)
          `mask0` = `mask0` and (2.inv())
        }
        2 -> {
          topicCompleted = nullableIntAdapter.fromJson(reader)
          `mask0` = `mask0` and (4.inv())
        }
        3 -> {
          totalPoints = nullableIntAdapter.fromJson(reader)
          `mask0` = `mask0` and (8.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"total_points": 5} clears only bit 3, giving -9. This test then fails, and the
    // default path yields playerRank "", sessionCompleted 0, topicCompleted 0 and totalPoints 5.
    if (`mask0` == -16) {
      return FunctionalDashboard(
        playerRank = playerRank,
        sessionCompleted = sessionCompleted,
        topicCompleted = topicCompleted,
        totalPoints = totalPoints
      )
    } else {
      @Suppress("UNCHECKED_CAST") var localConstructor = this.constructorRef
      if (localConstructor == null) {
        localConstructor = FunctionalDashboard::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
            it }
      }
      // An explicit "session_completed": null also clears bit 1, so the model gets null there
      // rather than the default 0.
      return localConstructor!!.newInstance(
        playerRank,
        sessionCompleted,
        topicCompleted,
        totalPoints,
        `mask0`,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: FunctionalDashboard?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("player_rank")
    nullableStringAdapter.toJson(writer, value.playerRank)
    writer.name("session_completed")
    nullableIntAdapter.toJson(writer, value.sessionCompleted)
    writer.name("topic_completed")
    nullableIntAdapter.toJson(writer, value.topicCompleted)
    writer.name("total_points")
    nullableIntAdapter.toJson(writer, value.totalPoints)
    writer.endObject()
  }
}
