/*
 * Converts ChallengeExerciseData to and from JSON objects with the keys "name" and "video_url".
 * fromJson records each key it sees by clearing a bit in a mask. It then builds the object with
 * the primary constructor, or, when a key was missing, with Kotlin's defaults constructor, found
 * by reflection and cached in constructorRef. toJson writes both keys through the one shared
 * string adapter.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChallengeExerciseDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChallengeExerciseData>() {

    /**
     * The order here is what selectName returns, so 0 means name and 1 means video_url.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "video_url")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    @Volatile
    private var constructorRef: Constructor<ChallengeExerciseData>? = null

    override fun fromJson(reader: JsonReader): ChallengeExerciseData {
        reader.beginObject()

        var name: String? = null
        var videoUrl: String? = null

        // Starts with all bits set: bit 0 stands for name, bit 1 for video_url, and a set bit
        // means use the default. If only "name" is present the mask ends at -2, so videoUrl takes
        // its default.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    videoUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }

        reader.endObject()

        // Every field was read: use the primary constructor; otherwise let the defaults constructor fill the gaps.
        return if (mask0 == -4) {
            ChallengeExerciseData(
                name,
                videoUrl
            )
        } else {
            val localConstructor = constructorRef
            val constructor = localConstructor
                ?: ChallengeExerciseData::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            constructor.newInstance(
                name,
                videoUrl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ChallengeExerciseData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("video_url")
        stringAdapter.toJson(writer, value_.videoUrl)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChallengeExerciseData)"
}
