/*
 * Converts between JSON objects and FeaturedSessionModel with Moshi, handing each element of data
 * to the FeaturedSession adapter that the Moshi instance supplies. fromJson tracks the two known
 * keys in a mask and uses the defaults constructor when either key is missing. toJson writes both
 * keys back.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FeaturedSessionModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeaturedSessionModel>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("data", "message")

    private val dataAdapter: JsonAdapter<List<FeaturedSession>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FeaturedSession::class.java),
            emptySet(),
            "data"
        )

    private val messageAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    // Cached synthetic constructor that applies default values to absent fields
    @Volatile
    private var constructorRef: Constructor<FeaturedSessionModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FeaturedSessionModel)"

    override fun fromJson(reader: JsonReader): FeaturedSessionModel {
        reader.beginObject()

        var data: List<FeaturedSession>? = null
        var message: String? = null
        // A cleared bit marks a field that was present in the JSON
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // JSON do not stop parsing.
                    reader.skipValue()
                }
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // Reaching this branch clears bit 1 even for a null message, so that null
                    // replaces the empty-string default.
                    message = messageAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }

        reader.endObject()

        // -4 means both bits are cleared. For example, if only message is present the mask is -2,
        // so data falls back to its emptyList() default, whereas an explicit null for data stays
        // null.
        if (mask == -4) {
            return FeaturedSessionModel(
                data = data,
                message = message
            )
        }
        // Looked up once and then reused; the int mask and marker parameters follow the two
        // properties in declaration order.
        val localConstructor = constructorRef
            ?: FeaturedSessionModel::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Set bits in mask select which arguments are replaced by defaults, and the null fills the
        // marker slot.
        return localConstructor.newInstance(data, message, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: FeaturedSessionModel?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)

        writer.name("message")
        messageAdapter.toJson(writer, value.message)

        writer.endObject()
    }
}
