/*
 * Converts PlayerEvaluationReviewModel to and from a JSON object keyed data, message, nextPage,
 * page, status and totalCounts. fromJson matches each key against the options table and reads its
 * value with one of three delegate adapters. It also records which keys appeared in a bitmask.
 * That mask then decides between calling the constructor directly and calling a cached
 * default-filling constructor. toJson writes the same keys back in a fixed order through the same
 * delegates.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlayerEvaluationReviewModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayerEvaluationReviewModel>() {
    /**
     * Key order here fixes the index selectName returns, so the when branches in fromJson must
     * keep the same numbering.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "nextPage",
        "page", "status", "totalCounts")

    private val nullableListOfNullablePlayerEvaluationReviewAdapter:
            JsonAdapter<List<PlayerEvaluationReview>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                PlayerEvaluationReview::class.java), emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * One Int? adapter is shared by nextPage, page, status and totalCounts.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "nextPage")

    /**
     * Filled on the first fromJson call that has a missing key. Concurrent first calls may each
     * look it up and store the same constructor, so the cache only saves repeated reflective
     * lookups.
     */
    @Volatile
    private var constructorRef: Constructor<PlayerEvaluationReviewModel>? = null

    override fun toString(): String = buildString(57) {
            append("GeneratedJsonAdapter(").append("PlayerEvaluationReviewModel")
                    .append(')') }

    override fun fromJson(reader: JsonReader): PlayerEvaluationReviewModel {
        var data: List<PlayerEvaluationReview>? = null
        var message: String? = null
        var nextPage: Int? = null
        var page: Int? = null
        var status: Int? = null
        var totalCounts: Int? = null
        // Bit i stays set while the key at options index i has not been seen, so starting from -1
        // every field counts as missing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableListOfNullablePlayerEvaluationReviewAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    nextPage = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    page = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    totalCounts = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared, which means all six keys appeared. No
        // default is needed, so the constructor is called directly.
        if (mask0 == 0xffffffc0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return PlayerEvaluationReviewModel(
                    data = data,
                    message = message,
                    nextPage = nextPage,
                    page = page,
                    status = status,
                    totalCounts = totalCounts
            )
        }
        // Otherwise the Kotlin default-arguments constructor is used, which takes the six values,
        // an Int mask and a marker. For example, with only data and status present, mask0 is
        // 0xffffffee, leaving bits 1, 2, 3 and 5 set, so message, nextPage, page and totalCounts
        // take their declared defaults. A key sent as an explicit JSON null clears its bit, so
        // null is passed rather than the default.
        val localConstructor: Constructor<PlayerEvaluationReviewModel> =
                this.constructorRef ?:
            PlayerEvaluationReviewModel::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it
                }
        return localConstructor.newInstance(
            data,
            message,
            nextPage,
            page,
            status,
            totalCounts,
            mask0,
            null
        )
    }

    /**
     * A null model throws instead of writing anything. Every key is written whether or not its
     * value is null, and how nulls appear depends on the writer's settings.
     */
    override fun toJson(writer: JsonWriter, value_: PlayerEvaluationReviewModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.nullableListOfNullablePlayerEvaluationReviewAdapter.toJson(writer, value_.data)
        writer.name("message")
        this.nullableStringAdapter.toJson(writer, value_.message)
        writer.name("nextPage")
        this.nullableIntAdapter.toJson(writer, value_.nextPage)
        writer.name("page")
        this.nullableIntAdapter.toJson(writer, value_.page)
        writer.name("status")
        this.nullableIntAdapter.toJson(writer, value_.status)
        writer.name("totalCounts")
        this.nullableIntAdapter.toJson(writer, value_.totalCounts)
        writer.endObject()
    }
}
