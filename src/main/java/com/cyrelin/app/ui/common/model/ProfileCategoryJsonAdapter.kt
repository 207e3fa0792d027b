/*
 * Converts ProfileCategory to and from JSON with Moshi, mapping the rating and short_code keys to
 * its two properties. fromJson records which keys are present in a bitmask. If either key is
 * missing, it calls the default-argument constructor, found by reflection and cached, so the class
 * defaults of 0 and "" apply.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfileCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileCategory>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "rating",
            "short_code",
        )

    /**
     * Uses the primitive int type, so rating is never stored as null.
     */
    private val numberAdapter: JsonAdapter<Int> =
        moshi.adapter(
            java.lang.Integer.TYPE,
            emptySet(),
            "rating",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "shortCode",
        )

    @Volatile
    private var constructorRef: Constructor<ProfileCategory>? = null

    override fun fromJson(reader: JsonReader): ProfileCategory {
        // These starting values matter only when the key is read. If a key is absent, its set bit
        // makes the constructor use the declared default instead.
        var rating: Int? = 0
        var shortCode: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A null result is rejected with Util.unexpectedNull, which names both the
                    // property and the JSON key, rather than storing null in a non-null property.
                    rating = numberAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rating",
                        "rating",
                        reader
                    )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // A JSON null for short_code fails here, because the property is a non-null
                    // String.
                    shortCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shortCode",
                        "short_code",
                        reader
                    )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 were both cleared, so both keys were read and both casts
        // below hold. Example: {"rating": 3} leaves the mask at 0xfffffffe, and the else branch
        // builds ProfileCategory(3, "").
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ProfileCategory(
                rating as Int,
                shortCode as String,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ProfileCategory> =
                this.constructorRef ?: ProfileCategory::class.java.getDeclaredConstructor(
                    java.lang.Integer.TYPE,
                    String::class.java,
                    java.lang.Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // When short_code was absent, shortCode is passed as null, but bit 1 set in mask0
            // makes the constructor substitute "" so the null never reaches the property.
            localConstructor.newInstance(
                rating,
                shortCode,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ProfileCategory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rating")
        numberAdapter.toJson(writer, value.rating)
        writer.name("short_code")
        stringAdapter.toJson(writer, value.shortCode)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProfileCategory)"
    }
}
