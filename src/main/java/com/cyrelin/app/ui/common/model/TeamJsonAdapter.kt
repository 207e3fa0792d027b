/*
 * Converts Team to and from a JSON object with six keys: club_id, id, rowstatus and seq_no as
 * integers, and gender and name as strings. fromJson gathers values into locals in whatever order
 * the keys arrive, skips any key it does not know, and builds the Team at the end. toJson writes
 * all six keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TeamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Team>() {
  /**
   * Positions 0 to 5 in this list are the branch numbers in fromJson, so adding or reordering a
   * key needs the matching branch changed too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("club_id", "gender", "id", "name",
      "rowstatus", "seq_no")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "clubId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "gender")

  override fun fromJson(reader: JsonReader): Team {
    var clubId: Int? = null
    var gender: String? = null
    var id: Int? = null
    var name: String? = null
    var rowstatus: Int? = null
    var seqNo: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Integer fields go through the shared Int adapter, so a value such as 3.5 fails parsing
      // rather than being rounded. A missing key or a JSON null leaves the field null.
      when (reader.selectName(options)) {
        0 -> clubId = intAdapter.fromJson(reader)
        1 -> gender = stringAdapter.fromJson(reader)
        2 -> id = intAdapter.fromJson(reader)
        3 -> name = stringAdapter.fromJson(reader)
        4 -> rowstatus = intAdapter.fromJson(reader)
        5 -> seqNo = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Team(
        clubId = clubId,
        gender = gender,
        id = id,
        name = name,
        rowstatus = rowstatus,
        seqNo = seqNo
    )
  }

  override fun toJson(writer: JsonWriter, value: Team?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("club_id")
    intAdapter.toJson(writer, value.clubId)
    writer.name("gender")
    stringAdapter.toJson(writer, value.gender)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("rowstatus")
    intAdapter.toJson(writer, value.rowstatus)
    writer.name("seq_no")
    intAdapter.toJson(writer, value.seqNo)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Team").append(')')
    }
}
