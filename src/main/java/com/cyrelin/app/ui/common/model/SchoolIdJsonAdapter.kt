/*
 * Reads and writes SchoolId as a JSON object with checked and school_id keys, passing both through
 * one nullable Int adapter. fromJson clears a mask bit for each key read and uses the primary
 * constructor only when both keys arrived. Otherwise the cached defaults constructor receives the
 * mask, so absent fields take their declared defaults.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SchoolIdJsonAdapter(moshi: Moshi) : JsonAdapter<SchoolId>() {
    private val options: JsonReader.Options = JsonReader.Options.of("checked",
        "school_id")

    /**
     * Serves both fields, since each is a nullable Int.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "checked")


    override fun toString(): String = "GeneratedJsonAdapter(SchoolId)"
    override fun fromJson(reader: JsonReader): SchoolId {
        var checked: Int? = null
        var schoolId: Int? = null

        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    checked = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    schoolId = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives 0xfffffffc. With only school_id present the mask is 0xfffffffe,
        // and checked falls back to its default.
        return if (mask0 == 0xfffffffc.toInt()) {
            // Every property was read: constructor fast path
            SchoolId(
                checked = checked,
                schoolId = schoolId
            )
        } else {
            // Some properties missing: the defaults constructor fills them in
            val localConstructor: Constructor<SchoolId> = this.constructorRef ?:
                SchoolId::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(
                checked,
                schoolId,
                mask0,
                null
            )
        }
    }
    /**
     * Filled on first use of the defaults path. It is volatile so a constructor found on one
     * thread is seen by others, and concurrent first lookups just repeat the same reflection.
     */
    @Volatile
    private var constructorRef: Constructor<SchoolId>? = null

    override fun toJson(writer: JsonWriter, value: SchoolId?) {
        // toJson has no null handling of its own, so null values must go through a nullSafe()
        // wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("checked")
        integerAdapter.toJson(writer, value.checked)
        writer.name("school_id")
        integerAdapter.toJson(writer, value.schoolId)
        writer.endObject()
    }

}
