/*
 * Converts NotificationData to and from a JSON object with seven snake_case keys. Unknown keys are
 * skipped, and each known key clears its bit in a mask. The mask then chooses between the plain
 * constructor and a defaults constructor found by reflection and cached in constructorRef. toJson
 * writes all seven keys in the same order as the options.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("from_name", "message", "title",
      "challenge_id", "video_analysis_id", "team_resource_id", "program_id")

  /**
   * One String adapter serves from_name, message and title, and one Int adapter serves the four id
   * fields, because each group shares a type.
   */
  private val fromNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "fromName")

  private val challengeIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "challengeId")

  @Volatile
  private var constructorRef: Constructor<NotificationData>? = null

  override fun fromJson(reader: JsonReader): NotificationData? {
    var fromName: String? = null
    var message: String? = null
    var title: String? = null
    var challengeId: Int? = null
    var videoAnalysisId: Int? = null
    var teamResourceId: Int? = null
    var programId: Int? = null
    // The seven options map to bits 0x1 through 0x40. When all of them are present, the low seven
    // bits are cleared, which gives 0xffffff80.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here still clears the bit, so fromName becomes null rather than its
          // empty-string default.
          fromName = fromNameAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x1.inv()
        }
        1 -> {
          message = fromNameAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x2.inv()
        }
        2 -> {
          title = fromNameAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x4.inv()
        }
        3 -> {
          challengeId = challengeIdAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x8.inv()
        }
        4 -> {
          videoAnalysisId = challengeIdAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x10.inv()
        }
        5 -> {
          teamResourceId = challengeIdAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x20.inv()
        }
        6 -> {
          programId = challengeIdAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: a body with only "title" and "program_id" leaves 0xffffffbb. That misses this
    // check, so fromName and message get "" and the other three ids get 0 through the defaults
    // constructor.
    if (_mask0 == 0xffffff80.toInt()) {
      // All parameters were read from the JSON
      return NotificationData(
          fromName = fromName,
          message = message,
          title = title,
          challengeId = challengeId,
          videoAnalysisId = videoAnalysisId,
          teamResourceId = teamResourceId,
          programId = programId
      )
    }
    val localConstructorRef = this.constructorRef
    return if (localConstructorRef == null) {
      // The parameters are the seven properties in declaration order, then the Int mask, then the
      // marker, to match Kotlin's defaults constructor.
      val newConstructor = NotificationData::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = newConstructor
      newConstructor.newInstance(fromName, message, title, challengeId, videoAnalysisId, teamResourceId,
          programId, _mask0, null)
    } else {
      localConstructorRef.newInstance(fromName, message, title, challengeId, videoAnalysisId,
          teamResourceId, programId, _mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: NotificationData?) {
    // A null value throws, so nullable output needs this adapter wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from_name")
    // Each name is written even when its value is null. Whether a null actually appears in the
    // output depends on the writer's null-serialization setting.
    fromNameAdapter.toJson(writer, value_.fromName)
    writer.name("message")
    fromNameAdapter.toJson(writer, value_.message)
    writer.name("title")
    fromNameAdapter.toJson(writer, value_.title)
    writer.name("challenge_id")
    challengeIdAdapter.toJson(writer, value_.challengeId)
    writer.name("video_analysis_id")
    challengeIdAdapter.toJson(writer, value_.videoAnalysisId)
    writer.name("team_resource_id")
    challengeIdAdapter.toJson(writer, value_.teamResourceId)
    writer.name("program_id")
    challengeIdAdapter.toJson(writer, value_.programId)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("NotificationData").append(')')
  }
}
