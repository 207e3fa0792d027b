/*
 * Converts TournamentUserScoreRequest to and from JSON with Moshi, mapping the keys
 * p_tournament_exercise_id and score onto the two properties. Reading matches each name against a
 * prebuilt options table and passes the value to an Int or String adapter from the Moshi instance.
 * The object is built only after the closing brace, so both keys must be present and non-null.
 * Writing emits both keys in a fixed order.
 */
package com.cyrelin.app.ui.home.train.career.tournament.userscore

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TournamentUserScoreRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<TournamentUserScoreRequest>() {
    /**
     * The order here fixes the indexes 0 and 1 that the when in fromJson matches on.
     */
    private val options = JsonReader.Options.of("p_tournament_exercise_id", "score")

    private val intAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(), "tournamentExerciseId"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(), "score"
    )

    override fun fromJson(reader: JsonReader): TournamentUserScoreRequest {
        reader.beginObject()
        // Null means the key has not been seen yet; a repeated key overwrites the earlier value.
        var tournamentExerciseId: Int? = null
        var score: String? = null

        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options.
            when (reader.selectName(options)) {
                // An explicit JSON null for the id throws here instead of being treated as
                // missing.
                0 -> tournamentExerciseId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "tournamentExerciseId", "p_tournament_exercise_id", reader
                )

                1 -> score = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "score", "score", reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are caught here: {"score":"12"} reaches this point with
        // tournamentExerciseId still null, so missingProperty is thrown for
        // p_tournament_exercise_id.
        return TournamentUserScoreRequest(
            tournamentExerciseId = tournamentExerciseId ?: throw Util.missingProperty(
                "tournamentExerciseId", "p_tournament_exercise_id", reader
            ),
            score = score ?: throw Util.missingProperty("score", "score", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TournamentUserScoreRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("p_tournament_exercise_id")
        intAdapter.toJson(writer, value.tournamentExerciseId)
        writer.name("score")
        stringAdapter.toJson(writer, value.score)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TournamentUserScoreRequest)"
}
