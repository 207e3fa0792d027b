/*
 * Converts between a JSON object and a SaveCheckListRequest. Both fields are nullable, so a JSON
 * null is accepted rather than rejected. The bitmask records which keys were present. When both
 * are present the constructor is called directly; otherwise a cached reflective constructor lets
 * the class use its null defaults.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SaveCheckListRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SaveCheckListRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("school_data", "school_field_data")

    /**
     * This adapter is typed nullable, so a null result from it is passed through instead of
     * causing an error.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "schoolData")

    @Volatile
    private var constructorRef: Constructor<SaveCheckListRequest>? = null

    override fun fromJson(reader: JsonReader): SaveCheckListRequest {
        reader.beginObject()
        var schoolData: String? = null
        var schoolFieldData: String? = null
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is stored as null and still clears the bit, so it
                    // counts as present.
                    schoolData = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x000001.inv()
                }
                1 -> {
                    schoolFieldData = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With two fields, 0xfffffffc means both bits were cleared.
        return if (mask0 == 0xfffffffc.toInt()) {
            SaveCheckListRequest(
                schoolData,
                schoolFieldData,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: SaveCheckListRequest::class.java.getDeclaredConstructor(String::class.java,String::class.java,Int::class.java,Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // Example: if only school_data arrives, mask0 is 0xfffffffe, so schoolFieldData takes
            // its default of null.
            localConstructor.newInstance(
                schoolData,
                schoolFieldData,
                mask0,
                null)
        }
    }

    /**
     * Both keys are always passed to the writer, even when their values are null.
     */
    override fun toJson(writer: JsonWriter, value_: SaveCheckListRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("school_data")
        stringAdapter.toJson(writer, value_.schoolData)

        writer.name("school_field_data")
        stringAdapter.toJson(writer, value_.schoolFieldData)

        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(")
        append("SaveCheckListRequest")
        append(')')
    }
}
