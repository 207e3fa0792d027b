/*
 * Converts between a JSON object with a single "rating" key and a PlayerEvaluationRating, using
 * one nullable Int adapter. When the key is missing, it calls the default-argument constructor,
 * found once and cached, instead of the plain one.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class PlayerEvaluationRatingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlayerEvaluationRating>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rating")
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "rating")
    @Volatile
    private var constructorRef: Constructor<PlayerEvaluationRating>? = null

    override fun fromJson(reader: JsonReader): PlayerEvaluationRating {
        var rating: Int? = null
        // Only bit 0 is used: it is cleared when "rating" is read, including when its value is
        // JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    rating = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11111110.toInt()
                }
            }
        }
        reader.endObject()
        // This matches only when bit 0 is clear. If input is {} or holds only unknown keys, mask0
        // stays -1 and the else branch lets the class's default value for rating apply.
        if (mask0 == 0b11111111_11111111_11111111_11111110.toInt()) {
            return PlayerEvaluationRating(
                rating,
            )
        } else {
            // Builds the default-argument constructor from one Integer, the int mask and the
            // marker, and caches it in constructorRef for later calls.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
            PlayerEvaluationRating::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
                    constructorRef = it }
            return localConstructor.newInstance(
                rating,
                mask0,
                null,
            )
        }
    }

    /**
     * A null argument throws. Otherwise the method writes a single "rating" entry, which may be
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: PlayerEvaluationRating?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rating")
        intAdapter.toJson(writer, value_.rating)
        writer.endObject()
    }

    /**
     * The capacity of 48 is only a starting size for the 44-character result.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("PlayerEvaluationRating").append(')')
    }
}
