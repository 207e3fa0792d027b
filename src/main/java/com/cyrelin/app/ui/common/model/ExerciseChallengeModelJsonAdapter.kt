/*
 * Converts between JSON objects and ExerciseChallengeModel with Moshi, reading and writing the six
 * keys data, message, nextPage, page, status and totalCounts. fromJson walks the object once,
 * keeps each recognised value in a local and clears one mask bit per key seen. When every key was
 * seen it calls the constructor directly; otherwise it passes the mask to the cached defaults
 * constructor so absent keys take the model's declared defaults. toJson writes the same six keys
 * back in the order of the options table.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ExerciseChallengeModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExerciseChallengeModel>() {

    /**
     * The index selectName returns is a position in this list, so the when branches in fromJson
     * and the mask bits must stay in this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("data", "message", "nextPage", "page", "status", "totalCounts")

    private val dataAdapter: JsonAdapter<List<ExerciseChallenge>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ExerciseChallenge::class.java),
            emptySet(),
            "data"
        )

    private val messageAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    // Shared by nextPage, page, status and totalCounts
    private val nextPageAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "nextPage")

    // Cached synthetic constructor that applies default values to absent fields
    @Volatile
    private var constructorRef: Constructor<ExerciseChallengeModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ExerciseChallengeModel)"

    override fun fromJson(reader: JsonReader): ExerciseChallengeModel {
        reader.beginObject()

        // A cleared bit marks a field that was present in the JSON
        var mask = -1
        var data: List<ExerciseChallenge>? = null
        var message: String? = null
        var nextPage: Int? = null
        var page: Int? = null
        var status: Int? = null
        var totalCounts: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // value are skipped; unknown keys are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    // A present key clears its bit even when its value decodes to null, so that
                    // null replaces the declared default.
                    mask = mask and 1.inv()
                }
                1 -> {
                    message = messageAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    nextPage = nextPageAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    page = nextPageAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    status = nextPageAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    totalCounts = nextPageAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
            }
        }

        reader.endObject()

        // -64 is -1 with the low six bits cleared, meaning all six keys appeared; for example,
        // with only data and status present the mask is -1 & ~1 & ~0x10 = -18, which falls through
        // to the defaults path.
        if (mask == -64) {
            return ExerciseChallengeModel(
                data = data,
                message = message,
                nextPage = nextPage,
                page = page,
                status = status,
                totalCounts = totalCounts
            )
        }
        // Concurrent callers may each look the constructor up and store it; any of the results
        // works, so no lock is taken.
        val localConstructor = constructorRef
            ?: ExerciseChallengeModel::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Set bits in mask tell the defaults constructor which arguments to replace with defaults;
        // the trailing null fills the marker parameter.
        return localConstructor.newInstance(data, message, nextPage, page, status, totalCounts, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ExerciseChallengeModel?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        // Every key is written on each call, whether or not it was present when the model was
        // read.
        writer.name("data"); dataAdapter.toJson(writer, value.data)
        writer.name("message"); messageAdapter.toJson(writer, value.message)
        writer.name("nextPage"); nextPageAdapter.toJson(writer, value.nextPage)
        writer.name("page"); nextPageAdapter.toJson(writer, value.page)
        writer.name("status"); nextPageAdapter.toJson(writer, value.status)
        writer.name("totalCounts"); nextPageAdapter.toJson(writer, value.totalCounts)
        writer.endObject()
    }
}
