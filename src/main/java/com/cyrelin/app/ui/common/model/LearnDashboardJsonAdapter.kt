/*
 * Converts LearnDashboard to and from a JSON object whose five keys are all optional and nullable.
 * fromJson reads the object once and records in a bitmask which keys it saw. If all five appeared
 * it calls the plain constructor; otherwise it calls a defaults-aware constructor, found by
 * reflection and cached in constructorRef. toJson writes the five keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A JSON Moshi adapter that reads instances of `LearnDashboard` from a [JsonReader].
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR",
        "NAPI_TARGET_UNSUPPORTED_FEATURE")
class LearnDashboardJsonAdapter(moshi: Moshi) : JsonAdapter<LearnDashboard>() {
  /**
   * The position of each name here is the index selectName returns, so it must match the when
   * branches in fromJson and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("player_rank", "skills",
      "session_completed", "topic_completed", "total_points")

  /**
   * Shared by player_rank and skills. Because it is nullable, an explicit JSON null is stored as
   * null instead of being rejected.
   */
  private val playerRankAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "playerRank")

  private val sessionCompletedAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      setOf(), "sessionCompleted")

  @Volatile
  private var constructorRef: Constructor<LearnDashboard>? = null

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("LearnDashboard").append(')') }


  override fun fromJson(reader: JsonReader): LearnDashboard {
    var playerRank: String? = null
    var skills: String? = null
    var sessionCompleted: Int? = null
    var topicCompleted: Int? = null
    var totalPoints: Int? = null
    // All bits start set, and reading a key clears that key's bit. Bits still set at the end mark
    // parameters that take their declared defaults. A repeated key overwrites the variable and
    // clears the same bit again.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          playerRank = playerRankAdapter.fromJson(reader)
          mask = mask and 0b00001.inv()
        }
        1 -> {
          skills = playerRankAdapter.fromJson(reader)
          mask = mask and 0b00010.inv()
        }
        2 -> {
          sessionCompleted = sessionCompletedAdapter.fromJson(reader)
          mask = mask and 0b00100.inv()
        }
        3 -> {
          topicCompleted = sessionCompletedAdapter.fromJson(reader)
          mask = mask and 0b01000.inv()
        }
        4 -> {
          totalPoints = sessionCompletedAdapter.fromJson(reader)
          mask = mask and 0b10000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When all five bits are cleared the mask is ~0b11111, i.e. -32. With only player_rank and
    // skills present the mask is ~0b00011 (-4), so the reflective path runs with bits 2 to 4 set.
    // An explicit null still clears its bit, so the field keeps null rather than its default.
    if (mask == 0b11111.inv()) {

      return LearnDashboard(
          playerRank = playerRank,
          skills = skills,
          sessionCompleted = sessionCompleted,
          topicCompleted = topicCompleted,
          totalPoints = totalPoints
      )
    } else {
      // The parameter types are the five fields, then an int for the mask, then the marker class.
      // This is the shape of Kotlin's synthetic default-argument constructor, and the trailing
      // null below fills the marker slot.
      val localConstructor: Constructor<LearnDashboard> = this.constructorRef ?:
          LearnDashboard::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          playerRank,
          skills,
          sessionCompleted,
          topicCompleted,
          totalPoints,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: LearnDashboard?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("player_rank")
    // A null field is handed to the writer as JSON null, and the writer's serializeNulls setting
    // decides whether the name is kept.
    playerRankAdapter.toJson(writer, value.playerRank)
    writer.name("skills")
    playerRankAdapter.toJson(writer, value.skills)
    writer.name("session_completed")
    sessionCompletedAdapter.toJson(writer, value.sessionCompleted)
    writer.name("topic_completed")
    sessionCompletedAdapter.toJson(writer, value.topicCompleted)
    writer.name("total_points")
    sessionCompletedAdapter.toJson(writer, value.totalPoints)
    writer.endObject()
  }
}
