/*
 * Converts TeamModel, a wrapper holding a data list of Team, a message string and an integer
 * status, to and from JSON. fromJson fills locals from whichever keys appear, skips unknown ones,
 * and builds the TeamModel at the end. toJson writes data, message and status in that order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TeamModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TeamModel>() {
  /**
   * The order here must match branches 0, 1 and 2 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

  /**
   * Types.newParameterizedType builds the List<Team> type, so Moshi returns a list adapter that
   * decodes each element with its adapter for Team. An empty JSON array gives an empty list, and a
   * JSON null gives null.
   */
  private val listOfTeamAdapter: JsonAdapter<List<Team?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Team::class.java), emptySet(), "data")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "status")

  override fun fromJson(reader: JsonReader): TeamModel {
    var data: List<Team?>? = null
    var message: String? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = listOfTeamAdapter.fromJson(reader)
        1 -> message = stringAdapter.fromJson(reader)
        2 -> status = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TeamModel(
        data = data,
        message = message,
        status = status
    )
  }

  override fun toJson(writer: JsonWriter, value: TeamModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfTeamAdapter.toJson(writer, value.data)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TeamModel").append(')')
    }
}
