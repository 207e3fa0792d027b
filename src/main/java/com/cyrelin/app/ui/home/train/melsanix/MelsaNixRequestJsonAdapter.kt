/*
 * Converts MelsaNixRequest to and from a JSON object with the keys p_exercise_id, score and
 * p_individual_exercise_id. fromJson collects the values into locals and tracks which keys were
 * seen in a bitmask. If all three keys were seen, it calls the normal constructor. Otherwise it
 * calls the Kotlin defaults constructor through reflection, so missing properties take their
 * declared defaults. That constructor is looked up once and cached in constructorRef. toJson
 * always writes all three keys in a fixed order.
 */
package com.cyrelin.app.ui.home.train.melsanix

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class MelsaNixRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MelsaNixRequest>() {

    /**
     * The positions 0, 1 and 2 here are the branch numbers in fromJson, so reordering these names
     * changes which property each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "p_exercise_id", "score", "p_individual_exercise_id"
    )

    /**
     * This one adapter reads and writes both id properties.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "pExerciseId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "score")

    /**
     * The field is volatile so that a constructor cached by one thread is visible to other
     * threads; if two threads race, the lookup simply runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<MelsaNixRequest>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(MelsaNixRequest)"

    override fun fromJson(reader: JsonReader): MelsaNixRequest {
        var pExerciseId: Int? = null
        var score: String? = null
        var pIndividualExerciseId: Int? = null
        // Bits 0, 1 and 2 start set and are cleared as their keys are read; for example, JSON with
        // only score gives -1 and -3 = -3.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pExerciseId = integerAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    score = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    pIndividualExerciseId = integerAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields never
                    // cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // Each property read clears its bit in mask; -8 means all three were present.
        return if (-8 == mask) {
            MelsaNixRequest(
                pExerciseId,
                score,
                pIndividualExerciseId
            )
        } else {
            // The parameters are the three properties, the Int mask and the marker; set bits in
            // the mask tell the constructor which properties get their defaults.
            val ctor = constructorRef ?: MelsaNixRequest::class.java.getDeclaredConstructor(
                Integer::class.java,
                String::class.java,
                Integer::class.java,
                Integer.TYPE,
                DefaultConstructorMarker::class.java
            ).also {
                constructorRef = it
            }
            ctor.newInstance(
                pExerciseId,
                score,
                pIndividualExerciseId,
                Integer.valueOf(mask),
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MelsaNixRequest?) {
        // Null is rejected here, so callers must use nullSafe() to write a null request.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("p_exercise_id")
        integerAdapter.toJson(writer, value.pExerciseId)
        writer.name("score")
        stringAdapter.toJson(writer, value.score)
        writer.name("p_individual_exercise_id")
        integerAdapter.toJson(writer, value.pIndividualExerciseId)
        writer.endObject()
    }
}
