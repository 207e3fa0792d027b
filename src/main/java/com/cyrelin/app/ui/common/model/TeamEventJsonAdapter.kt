/*
 * Converts TeamEvent to and from a JSON object keyed by the names in its @Json annotations.
 * fromJson collects values into locals in whatever order the keys arrive, skips unknown keys, and
 * builds the TeamEvent only after the whole object is read. toJson writes all seven keys in a
 * fixed order. Both directions share one Int adapter and one String adapter, taken from the Moshi
 * instance at construction.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TeamEventJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TeamEvent>() {
  /**
   * selectName returns a matched key's position in this list, so the numbered branches in fromJson
   * depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "team_id", "type",
      "opponent_or_topic", "start_date", "end_date", "repeat_on")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun fromJson(reader: JsonReader): TeamEvent {
    var id: Int? = null
    var team_id: Int? = null
    var type: String? = null
    var opponent_or_topic: String? = null
    var start_date: String? = null
    var end_date: String? = null
    var repeat_on: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key missing from the JSON leaves its variable null, and so does a JSON null value. A key
      // that appears twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader)
        1 -> team_id = intAdapter.fromJson(reader)
        2 -> type = stringAdapter.fromJson(reader)
        3 -> opponent_or_topic = stringAdapter.fromJson(reader)
        4 -> start_date = stringAdapter.fromJson(reader)
        5 -> end_date = stringAdapter.fromJson(reader)
        6 -> repeat_on = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TeamEvent(
        id = id,
        teamId = team_id,
        type = type,
        opponentOrTopic = opponent_or_topic,
        startDate = start_date,
        endDate = end_date,
        repeatOn = repeat_on
    )
  }

  override fun toJson(writer: JsonWriter, value: TeamEvent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is null. Whether that null pair appears in the
    // output depends on the writer's serializeNulls setting.
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("team_id")
    intAdapter.toJson(writer, value.teamId)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("opponent_or_topic")
    stringAdapter.toJson(writer, value.opponentOrTopic)
    writer.name("start_date")
    stringAdapter.toJson(writer, value.startDate)
    writer.name("end_date")
    stringAdapter.toJson(writer, value.endDate)
    writer.name("repeat_on")
    stringAdapter.toJson(writer, value.repeatOn)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TeamEvent").append(')')
    }
}
