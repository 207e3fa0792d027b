/*
 * Decodes and encodes TournamentUserScoreModel, whose only JSON key is "data", holding a list read
 * through the adapter Moshi resolves for List<TournamentUserScore>. fromJson records in a one-bit
 * mask whether "data" appeared. It then either calls the constructor directly or goes through a
 * cached reflective defaults constructor. toJson writes just that one key.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class TournamentUserScoreModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TournamentUserScoreModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listAdapter: JsonAdapter<List<TournamentUserScore>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TournamentUserScore::class.java),
      emptySet(), "tournamentUserScores")

  @Volatile
  private var constructorRef: Constructor<TournamentUserScoreModel>? = null

  override fun fromJson(reader: JsonReader): TournamentUserScoreModel {
    var tournamentUserScores: List<TournamentUserScore>? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for data is not stored: it throws the exception built by
          // Util.missingProperty.
          tournamentUserScores = listAdapter.fromJson(reader) ?: throw
              Util.missingProperty("tournamentUserScores", "data", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means bit 0 was cleared, so data was present and non-null and the !! below cannot
    // fail. An object without data keeps mask at -1 and takes the reflective path, so the
    // constructor's default for the list applies.
    if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TournamentUserScoreModel(
          tournamentUserScores = tournamentUserScores!!
      )
    }
    // Looked up once and cached in constructorRef. The List parameter is followed by the mask and
    // a DefaultConstructorMarker slot, which receives null.
    val localConstructor: Constructor<TournamentUserScoreModel> = this.constructorRef ?:
        TournamentUserScoreModel::class.java.getDeclaredConstructor(List::class.java,
        Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef =
        it }
    return localConstructor.newInstance(
        tournamentUserScores,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: TournamentUserScoreModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listAdapter.toJson(writer, value_.tournamentUserScores)
    writer.endObject()
  }

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TournamentUserScoreModel").append(')')
  }
}
