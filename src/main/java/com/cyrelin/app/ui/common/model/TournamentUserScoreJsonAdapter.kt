/*
 * Converts between JSON objects and TournamentUserScore values with Moshi. fromJson matches each
 * key to an index in options and decodes its value with the shared String or nullable Int adapter.
 * Each field it reads clears one bit of mask. At the end, the mask decides between a plain
 * constructor call and a reflective call to the synthetic defaults constructor, whose lookup is
 * cached in constructorRef. toJson writes the same eight keys in the same order as options.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class TournamentUserScoreJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TournamentUserScore>() {
  /**
   * Key order here fixes the indices that selectName returns, so the when branches and the mask
   * bits below must stay in step with it: key index n clears bit n.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("logo_url", "tournament_type",
      "is_tournament_complete", "is_tournament_won", "is_match_complete", "is_match_won",
      "is_exercise_won", "trophy_url")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "logoUrl")

  /**
   * Boxed Int adapter, so a JSON null for any of the five is_ flags is kept as null rather than
   * rejected.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "isTournamentComplete")

  @Volatile
  private var constructorRef: Constructor<TournamentUserScore>? = null

  override fun fromJson(reader: JsonReader): TournamentUserScore {
    var logoUrl: String? = null
    var tournamentType: String? = null
    var isTournamentComplete: Int? = null
    var isTournamentWon: Int? = null
    var isMatchComplete: Int? = null
    var isMatchWon: Int? = null
    var isExerciseWon: Int? = null
    var trophyUrl: String? = null
    // All bits start set, and each field read clears its bit, so a bit still set at the end marks
    // a key absent from the JSON. A key present with a null value still clears its bit, and a
    // repeated key simply overwrites the earlier value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          logoUrl = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          tournamentType = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          isTournamentComplete = integerAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          isTournamentWon = integerAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          isMatchComplete = integerAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          isMatchWon = integerAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          isExerciseWon = integerAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          trophyUrl = stringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means all eight low bits were cleared. For example, JSON with only logo_url and
    // trophy_url leaves mask at 0xffffff7e, so the reflective path below runs.
    if (mask == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TournamentUserScore(
          logoUrl = logoUrl,
          tournamentType = tournamentType,
          isTournamentComplete = isTournamentComplete,
          isTournamentWon = isTournamentWon,
          isMatchComplete = isMatchComplete,
          isMatchWon = isMatchWon,
          isExerciseWon = isExerciseWon,
          trophyUrl = trophyUrl
      )
    }
    // The signature is the eight parameters followed by the Int mask and a
    // DefaultConstructorMarker. Kotlin's defaults constructor uses the declared default for every
    // parameter whose mask bit is still set, and the marker argument is passed as null.
    val localConstructor: Constructor<TournamentUserScore> = this.constructorRef ?:
        TournamentUserScore::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
        DefaultConstructorMarker::class.java).also { this.constructorRef = it }
    return localConstructor.newInstance(
        logoUrl,
        tournamentType,
        isTournamentComplete,
        isTournamentWon,
        isMatchComplete,
        isMatchWon,
        isExerciseWon,
        trophyUrl,
        mask,
        null
    )
  }

  /**
   * A null value is rejected here; wrapping with nullSafe() writes JSON null instead. Null fields
   * are handed to the nullable adapters, and whether their key is emitted follows the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: TournamentUserScore?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("logo_url")
    stringAdapter.toJson(writer, value_.logoUrl)
    writer.name("tournament_type")
    stringAdapter.toJson(writer, value_.tournamentType)
    writer.name("is_tournament_complete")
    integerAdapter.toJson(writer, value_.isTournamentComplete)
    writer.name("is_tournament_won")
    integerAdapter.toJson(writer, value_.isTournamentWon)
    writer.name("is_match_complete")
    integerAdapter.toJson(writer, value_.isMatchComplete)
    writer.name("is_match_won")
    integerAdapter.toJson(writer, value_.isMatchWon)
    writer.name("is_exercise_won")
    integerAdapter.toJson(writer, value_.isExerciseWon)
    writer.name("trophy_url")
    stringAdapter.toJson(writer, value_.trophyUrl)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TournamentUserScore").append(')')
  }
}
