/*
 * Maps Notes to and from a flat JSON object of seven string properties using Moshi. fromJson loops
 * over the object's keys and resolves each one through the option table to an index. It reads the
 * value with one shared nullable string adapter and clears the matching mask bit. Once the object
 * ends, a mask with all seven low bits cleared calls the constructor directly, and any other mask
 * goes through a lazily cached reflective constructor so absent properties take their defaults.
 * toJson writes the seven keys in table order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Notes>() {
  /**
   * Index order is notes 0, opp 1, repeat_date 2, result 3, team_name 4, opponent_or_topic 5 and
   * you 6, and bit n of the mask belongs to index n. The snake_case keys map onto the camelCase
   * properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("notes", "opp",
      "repeat_date", "result", "team_name", "opponent_or_topic", "you")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "notes")

  @Volatile
  private var constructorRef: Constructor<Notes>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Notes").append(')') }

  override fun fromJson(reader: JsonReader): Notes? {
    var notes1: String? = null
    var opp: String? = null
    var repeatDate: String? = null
    var result: String? = null
    var teamName: String? = null
    var opponentOrTopic: String? = null
    var you: String? = null
    // A value of -1 means all bits are set. Input carrying only "notes" and "you" ends at
    // 0xffffffbe, which leaves bits 1 through 5 set so those five properties take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          notes1 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          opp = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          repeatDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          result = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          teamName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          opponentOrTopic = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          you = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Keys outside the table are dropped along with their values, and an empty object clears
          // no bits at all.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is the value with exactly the seven low bits cleared, which is reached only when every
    // key was present.
    if (mask0 == 0xffffff80.toInt()) {
      return Notes(
        notes = notes1,
        opp = opp,
        repeatDate = repeatDate,
        result = result,
        teamName = teamName,
        opponentOrTopic = opponentOrTopic,
        you = you
      )
    }
    // The parameter list mirrors the seven String properties followed by the int mask and the
    // marker type. Any change to the properties of Notes must change this list and the arguments
    // below together.
    val localConstructor: Constructor<Notes> = this.constructorRef ?:
        Notes::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      notes1,
      opp,
      repeatDate,
      result,
      teamName,
      opponentOrTopic,
      you,
      mask0,
      null
    )
  }

  /**
   * A null value is rejected. Each key is handed to the writer even for null properties, and the
   * writer's serializeNulls setting decides whether the pair is kept.
   */
  override fun toJson(writer: JsonWriter, value: Notes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value.notes)
    writer.name("opp")
    nullableStringAdapter.toJson(writer, value.opp)
    writer.name("repeat_date")
    nullableStringAdapter.toJson(writer, value.repeatDate)
    writer.name("result")
    nullableStringAdapter.toJson(writer, value.result)
    writer.name("team_name")
    nullableStringAdapter.toJson(writer, value.teamName)
    writer.name("opponent_or_topic")
    nullableStringAdapter.toJson(writer, value.opponentOrTopic)
    writer.name("you")
    nullableStringAdapter.toJson(writer, value.you)
    writer.endObject()
  }
}
