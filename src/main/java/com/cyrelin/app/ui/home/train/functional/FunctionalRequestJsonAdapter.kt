/*
 * Reads and writes FunctionalRequest as a JSON object with a single string field, "type". fromJson
 * walks the object's names and keeps a bit mask of which constructor parameters it was given. It
 * then builds the request either directly or through a reflective constructor that fills in
 * defaults, and toJson writes the one field back.
 */
package com.cyrelin.app.ui.home.train.functional

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FunctionalRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FunctionalRequest>() {
    /**
     * selectName returns index 0 for "type" and -1 for any name not in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<FunctionalRequest>? = null

    override fun toString(): String =
            "GeneratedJsonAdapter(FunctionalRequest)"

    override fun fromJson(reader: JsonReader): FunctionalRequest {
        var type: String? = null
        // A set bit means that parameter was not read and takes its default; -1 starts with every
        // bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // type
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                    // Clearing bit 0 records that type came from the JSON, so -1 becomes
                    // 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The masks are equal only when type was read, so the cast cannot fail here.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            FunctionalRequest(
                type = type as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            FunctionalRequest::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // When "type" is absent, this passes a null type with mask -1, so the constructor uses
            // the default for type.
            localConstructor.newInstance(
                type,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FunctionalRequest?) {
        // A null value throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
