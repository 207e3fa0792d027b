/*
 * Converts PelveRaReview to and from JSON with Moshi. fromJson matches the nine keys against
 * options and decodes each one through the Int, String or list adapter. It records the keys it has
 * seen in a bit mask, which decides between the direct constructor and the reflective defaults
 * constructor cached in constructorRef. toJson writes all nine fields back in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class PelveRaReviewJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PelveRaReview>() {
  /**
   * Each name's index here is its branch number in fromJson, so reordering or inserting a key
   * means changing the branches and the mask bits together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "season_id", "title",
      "usertype", "is_all_club", "is_all_teams", "is_all_players", "is_all_positions",
      "team_evaluation_sections")

  /**
   * One Int adapter serves id, season_id and all four is_all flags, and the String adapter serves
   * both title and usertype.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val listAdapter: JsonAdapter<List<PelveRaSection>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PelveRaSection::class.java),
      emptySet(), "evaluationSections")

  /**
   * Looked up only on the first object that lacks a key and reused after that; Volatile makes it
   * visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<PelveRaReview>? = null

  override fun fromJson(reader: JsonReader): PelveRaReview {
    var id: Int? = null
    var seasonId: Int? = null
    var title: String? = null
    var usertype: String? = null
    var isAllClub: Int? = null
    var isAllTeams: Int? = null
    var isAllPlayers: Int? = null
    var isAllPositions: Int? = null
    var evaluationSections: List<PelveRaSection>? = null
    // Bit n is cleared when the key at options index n is read, so after the loop each set bit
    // among the low nine marks an absent key. Keys outside options are skipped and leave the mask
    // unchanged.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          seasonId = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          usertype = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isAllClub = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          isAllTeams = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isAllPlayers = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isAllPositions = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          evaluationSections = listAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 means bits 0 to 8 are all cleared. With only id and title present the mask ends
    // as 0xfffffffa, so seasonId, usertype, the flags and the sections take their defaults.
    if (mask0 == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PelveRaReview(
          id,
          seasonId,
          title,
          usertype,
          isAllClub,
          isAllTeams,
          isAllPlayers,
          isAllPositions,
          evaluationSections
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var constructor = this.constructorRef
      // The parameter list is the nine field types, followed by an int mask and the defaults
      // marker, and it must match the order of PelveRaReview's properties.
      if (constructor == null) {
        constructor =
            PelveRaReview::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            Int::class.javaObjectType, String::class.java, String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaObjectType, List::class.java,
                Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .apply { this@PelveRaReviewJsonAdapter.constructorRef = this }
      }
      // If a key appears twice, its local holds the last decoded value, and that value is what
      // gets passed here.
      return constructor!!.newInstance(
          id,
          seasonId,
          title,
          usertype,
          isAllClub,
          isAllTeams,
          isAllPlayers,
          isAllPositions,
          evaluationSections,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PelveRaReview?) {
    // Null is rejected because this adapter never writes JSON null for the whole object; wrapping
    // it with nullSafe handles that.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("season_id")
    // The property is named season_id here, unlike the seasonId local used while reading.
    intAdapter.toJson(writer, value.season_id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("usertype")
    stringAdapter.toJson(writer, value.usertype)
    writer.name("is_all_club")
    intAdapter.toJson(writer, value.isAllClub)
    writer.name("is_all_teams")
    intAdapter.toJson(writer, value.isAllTeams)
    writer.name("is_all_players")
    intAdapter.toJson(writer, value.isAllPlayers)
    writer.name("is_all_positions")
    intAdapter.toJson(writer, value.isAllPositions)
    writer.name("team_evaluation_sections")
    listAdapter.toJson(writer, value.evaluationSections)
    writer.endObject()
  }

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("PelveRaReview").append(')') }
}
