/*
 * Converts EvaluationReviewRequest to and from a JSON object keyed player_id, team_id,
 * evaluationdata and notes. fromJson reads the keys in any order and skips unknown ones. It
 * decodes both ids with one nullable Int adapter and both strings with one nullable String
 * adapter, and records in a four-bit mask which keys appeared. The mask then selects the direct
 * constructor or a cached reflective one that fills the rest with the class's null defaults.
 * toJson writes all four keys back.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EvaluationReviewRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EvaluationReviewRequest>() {
  /**
   * selectName returns an index into this list, which fixes the branch numbers 0 to 3 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("player_id", "team_id",
      "evaluationdata", "notes")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "playerId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "evaluationdata")

  @Volatile
  private var constructorRef: Constructor<EvaluationReviewRequest>? = null

  override fun fromJson(reader: JsonReader): EvaluationReviewRequest {
    var playerId: Int? = null
    var teamId: Int? = null
    var evaluationdata: String? = null
    var notes: String? = null
    // Bits of properties read from the JSON are cleared; the others take their defaults.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // playerId
          playerId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          // teamId
          teamId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // evaluationdata
          evaluationdata = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          // notes
          notes = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four bits were cleared. A body with only player_id and notes leaves
    // bits 1 and 2 set, giving 0xfffffff6, so teamId and evaluationdata take their null defaults
    // through the reflective path.
    return if (mask0 == 0xfffffff0.toInt()) {
      EvaluationReviewRequest(
        playerId = playerId,
        teamId = teamId,
        evaluationdata = evaluationdata,
        notes = notes
      ) 
    } else {
      // @Volatile on constructorRef lets a constructor cached by one thread be seen by others. The
      // last two arguments, the mask and the null marker, select the defaults-aware constructor.
      val localConstructor: Constructor<EvaluationReviewRequest> = this.constructorRef ?:
          EvaluationReviewRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
        playerId,
        teamId,
        evaluationdata,
        notes,
        mask0,
        null
      )
    }
  }

  /**
   * Null input throws. Null properties are passed to the writer, whose serializeNulls setting
   * decides whether they appear.
   */
  override fun toJson(writer: JsonWriter, value: EvaluationReviewRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("player_id")
    nullableIntAdapter.toJson(writer, value.playerId)
    writer.name("team_id")
    nullableIntAdapter.toJson(writer, value.teamId)
    writer.name("evaluationdata")
    nullableStringAdapter.toJson(writer, value.evaluationdata)
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value.notes)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EvaluationReviewRequest)"
}
