/*
 * Converts SchoolFilter to and from a JSON object with the keys id and name, each read through its
 * own nullable adapter. fromJson ignores unknown keys, clears bit 0 for id and bit 1 for name, and
 * calls the primary constructor only when both keys were read. Otherwise it looks up a constructor
 * that takes the mask and fills the missing property from its default; the lookup happens once and
 * later calls take it from constructorRef. toJson throws on a null filter and otherwise writes
 * both keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SchoolFilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SchoolFilter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val idAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "id")

    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    @Volatile
    private var constructorRef: Constructor<SchoolFilter>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "SchoolFilter" + ")"

    override fun fromJson(reader: JsonReader): SchoolFilter {
        var localConstructor: Constructor<SchoolFilter>? = constructorRef
        // Both keys present ends the mask at 0xfffffffc; only id present leaves it at 0xfffffffe,
        // with bit 1 still set, so name takes its default.
        var mask0 = -1
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = idAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    name = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Every property was read: use the primary constructor, else the defaults constructor
        return if (mask0 == 0xfffffffc.toInt()) {
            SchoolFilter(
                id = id,
                name = name
            )
        } else {
            val localConstructor0 = localConstructor ?: Util.DEFAULT_CONSTRUCTOR_MARKER.let {
                localConstructor =
                    SchoolFilter::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
                localConstructor!!
            }
            localConstructor0.newInstance(id, name, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SchoolFilter?) {
        // Callers that must write a null SchoolFilter need to wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
