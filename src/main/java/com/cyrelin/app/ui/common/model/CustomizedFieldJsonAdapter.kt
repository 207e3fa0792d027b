/*
 * Maps a JSON object with "id" and "name" keys to CustomizedField through nullable Int and String
 * adapters. fromJson tracks the keys it sees in a bitmask and uses the primary constructor when
 * both appear, or the reflective defaults constructor otherwise; toJson writes id, then name.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CustomizedFieldJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomizedField>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<CustomizedField>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CustomizedField)"

    override fun fromJson(reader: JsonReader): CustomizedField {
        var id: Int? = null
        var name: String? = null
        // Example: {"name":"x"} clears only bit 1, which gives -1 and ~2 = -3. That is not -4, so
        // the defaults constructor runs and id keeps its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A duplicate key overwrites the earlier value; its bit is already clear, so
                    // nothing else changes.
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All bits cleared: every property was present, so the primary constructor applies
        return if (mask0 == -4) {
            CustomizedField(
                id = id,
                name = name
            )
        } else {
            // The parameter types must match the defaults constructor exactly (boxed Int, String,
            // primitive int mask, marker). A mismatch throws NoSuchMethodException at the first
            // partial object.
            val localConstructor = constructorRef ?: CustomizedField::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                id,
                name,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CustomizedField?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both names are always written. A null value becomes JSON null, or is dropped with its
        // name when the writer's serializeNulls setting is off.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
