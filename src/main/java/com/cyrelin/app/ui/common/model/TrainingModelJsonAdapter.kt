/*
 * Converts between JSON objects and TrainingModel for Moshi: a message string and four lists of
 * Training, whose elements go through whatever Training adapter the Moshi instance supplies.
 * fromJson records each key it sees in a bit mask. Unless all five keys are present, it builds the
 * result through Kotlin's defaults constructor, cached in constructorRef, so missing keys take the
 * class's declared defaults. toJson writes all five keys back.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrainingModelJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TrainingModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message", "tranings", "data",
            "learnTraining", "exercies")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * One adapter for the parameterized type List<Training> is shared by all four list properties.
     */
    private val trainingListAdapter: JsonAdapter<List<Training>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Training::class.java),
            emptySet(), "careerTrainings")

    @Volatile
    private var constructorRef: Constructor<TrainingModel>? = null

    override fun fromJson(reader: JsonReader): TrainingModel? {
        var message: String? = null
        var careerTrainings: List<Training>? = null
        var zalneBex: List<Training>? = null
        var learnTraining: List<Training>? = null
        var tournamentTraining: List<Training>? = null

        // Only the low five bits are used, one per key in options order.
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
                    // A JSON null for message fails with a JsonDataException naming the property,
                    // the key and the reader path.
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                            "message", reader)

                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    careerTrainings = trainingListAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("careerTrainings", "tranings", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // A JSON null list is rejected, but an empty array is accepted and gives an
                    // empty list.
                    zalneBex = trainingListAdapter.fromJson(reader)
                    if (zalneBex == null) {
                        throw Util.unexpectedNull("zalneBex", "data", reader)
                    }
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    // Present only if the JSON contains the literal key learnTraining. Otherwise
                    // the constructor default applies.
                    learnTraining = trainingListAdapter.fromJson(reader)
                    if (learnTraining == null) {
                        throw Util.unexpectedNull("learnTraining", "learnTraining", reader)
                    }
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    tournamentTraining = trainingListAdapter.fromJson(reader)
                    if (tournamentTraining == null) {
                        throw Util.unexpectedNull("tournamentTraining", "exercies", reader)
                    }
                    mask0 = mask0 and 0x00000010.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared. Example: a body with only message and
        // data gives mask0 = -1 and ~1 and ~4 = 0xfffffffa, so it takes the slow path;
        // learnTraining's bit is still set, so it defaults to the list parsed from data.
        return if (mask0 == 0xffffffe0.toInt()) {
            // Common-case fast path with all parameters specified in the message
            TrainingModel(
                message as String,
                careerTrainings as List<Training>,
                zalneBex as List<Training>,
                learnTraining as List<Training>,
                tournamentTraining as List<Training>
            )
        } else {
            // Slow path, some or all arguments need default values.
            val localConstructor: Constructor<TrainingModel> = this.constructorRef ?: TrainingModel::class.java.getDeclaredConstructor(
                        String::class.java, List::class.java, List::class.java, List::class.java,
                        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            // Passes the five locals, the mask and null for the marker. No parameter is primitive,
            // so null placeholders for missing keys are acceptable. Kotlin evaluates defaults in
            // parameter order, which lets learnTraining's default read the already resolved
            // zalneBex.
            localConstructor.newInstance(
                message, careerTrainings, zalneBex, learnTraining,
                tournamentTraining, mask0, null)
        }
    }

    /**
     * Always writes all five keys, including learnTraining under its property name, so the output
     * can be parsed back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value: TrainingModel?) {
        if (value == null) {
            // Non-null contract; wrap with nullSafe() to write a null TrainingModel.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }

        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value.message)

        writer.name("tranings")
        trainingListAdapter.toJson(writer, value.careerTrainings)

        writer.name("data")
        trainingListAdapter.toJson(writer, value.zalneBex)

        // When learnTraining was defaulted from data, the same list is written under both keys.
        writer.name("learnTraining")
        trainingListAdapter.toJson(writer, value.learnTraining)

        writer.name("exercies")
        trainingListAdapter.toJson(writer, value.tournamentTraining)

        writer.endObject()
    }

    /**
     * Label used when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(TrainingModel)"
    }
}
