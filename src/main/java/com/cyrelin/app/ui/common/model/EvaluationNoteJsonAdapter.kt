/*
 * Reads and writes EvaluationNote as a JSON object with the keys id, notes, createdon and
 * team_event. fromJson matches each name against the options table, decodes the value with the
 * nullable adapter for its type and clears that property's bit in a mask. Afterwards the mask
 * chooses between the direct constructor and a cached reflective constructor that applies
 * defaults. toJson emits all four keys in a fixed order and hands the team event to whatever
 * adapter Moshi supplies for TeamEvent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EvaluationNoteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EvaluationNote>() {
  /**
   * selectName returns positions in this list, so the when branches 0 to 3 must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "notes", "createdon",
      "team_event")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "notes")

  private val nullableTeamEventAdapter: JsonAdapter<TeamEvent?> =
      moshi.adapter<TeamEvent?>(TeamEvent::class.java, emptySet(), "teamEvent")

  @Volatile
  private var constructorRef: Constructor<EvaluationNote>? = null

  override fun fromJson(reader: JsonReader): EvaluationNote {
    var id: Int? = null
    var notes: String? = null
    var createdon: String? = null
    var teamEvent: TeamEvent? = null
    // Bits of properties read from the JSON are cleared; the others take their defaults.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          // notes
          notes = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // createdon
          createdon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          // teamEvent
          teamEvent = nullableTeamEventAdapter.fromJson(reader)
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
    // Clearing all four bits gives 0xfffffff0. If only id and notes arrived, the mask is
    // 0xfffffffc and the reflective path runs, with bits 2 and 3 telling the constructor to use
    // its null defaults for createdon and teamEvent. A key present with a JSON null still clears
    // its bit, so null is passed explicitly.
    return if (mask0 == 0xfffffff0.toInt()) {
      EvaluationNote(
        id = id,
        notes = notes,
        createdon = createdon,
        teamEvent = teamEvent
      ) 
    } else {
      val localConstructor: Constructor<EvaluationNote> = this.constructorRef ?:
          EvaluationNote::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, TeamEvent::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
        id,
        notes,
        createdon,
        teamEvent,
        mask0,
        null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null. Whether null properties are emitted depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: EvaluationNote?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value.notes)
    writer.name("createdon")
    nullableStringAdapter.toJson(writer, value.createdon)
    writer.name("team_event")
    nullableTeamEventAdapter.toJson(writer, value.teamEvent)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EvaluationNote)"
}
