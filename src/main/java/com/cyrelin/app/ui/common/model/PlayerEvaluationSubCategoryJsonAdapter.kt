/*
 * Converts PlayerEvaluationSubCategory to and from a JSON object with five keys. fromJson reads
 * the three ids through a shared Int? adapter, the name through a String? adapter and the rating
 * through a PlayerEvaluationRating adapter. It tracks which keys appeared in a bitmask. Complete
 * input goes straight to the constructor, while incomplete input goes through a cached reflective
 * constructor that applies the class defaults. toJson writes the same five keys back in a fixed
 * order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlayerEvaluationSubCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayerEvaluationSubCategory>() {
    /**
     * The index of each name here is the value selectName returns in fromJson and the bit cleared
     * in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "p_eval_sec_id",
        "p_eval_cat_id", "name", "user_pl_eval_sec_cat_value")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "subcategoryName")

    private val nullablePlayerEvaluationRatingAdapter: JsonAdapter<PlayerEvaluationRating?> =
            moshi.adapter(PlayerEvaluationRating::class.java, emptySet(), "rating")

    /**
     * Filled the first time a key is missing. Concurrent first uses may each store the same
     * constructor, so the cache only saves repeated reflective lookups.
     */
    @Volatile
    private var constructorRef: Constructor<PlayerEvaluationSubCategory>? = null

    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("PlayerEvaluationSubCategory")
                    .append(')') }

    override fun fromJson(reader: JsonReader): PlayerEvaluationSubCategory {
        var id: Int? = null
        var evalSectionId: Int? = null
        var evalCategoryId: Int? = null
        var subcategoryName: String? = null
        var rating: PlayerEvaluationRating? = null
        // All bits start set. Reading the key at options index i clears bit i, so any bit still
        // set marks a property that needs its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    evalSectionId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    evalCategoryId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    subcategoryName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    rating = nullablePlayerEvaluationRatingAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, which means all five keys appeared, so
        // no defaults are needed.
        if (mask0 == 0xffffffe0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return PlayerEvaluationSubCategory(
                    id = id,
                    evalSectionId = evalSectionId,
                    evalCategoryId = evalCategoryId,
                    subcategoryName = subcategoryName,
                    rating = rating
            )
        }
        // Otherwise the Kotlin default-arguments constructor is used, which takes the five values,
        // an Int mask and a marker. For example, JSON carrying only id and name leaves mask0 at
        // 0xfffffff6, with bits 1, 2 and 4 set, so evalSectionId, evalCategoryId and rating take
        // their defaults.
        val localConstructor: Constructor<PlayerEvaluationSubCategory> = this.constructorRef ?:
                    PlayerEvaluationSubCategory::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                PlayerEvaluationRating::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it
                }
        return localConstructor.newInstance(
            id,
            evalSectionId,
            evalCategoryId,
            subcategoryName,
            rating,
            mask0,
            null
        )
    }

    /**
     * A null value throws instead of writing. Otherwise all five keys are written in options
     * order, and the rating is delegated to its own adapter.
     */
    override fun toJson(writer: JsonWriter, value_: PlayerEvaluationSubCategory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value_.id)
        writer.name("p_eval_sec_id")
        this.nullableIntAdapter.toJson(writer, value_.evalSectionId)
        writer.name("p_eval_cat_id")
        this.nullableIntAdapter.toJson(writer, value_.evalCategoryId)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.subcategoryName)
        writer.name("user_pl_eval_sec_cat_value")
        this.nullablePlayerEvaluationRatingAdapter.toJson(writer, value_.rating)
        writer.endObject()
    }
}
