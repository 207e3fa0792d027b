/*
 * Converts AgeGroup to and from JSON for Moshi. fromJson matches keys by index against the options
 * list, reads values through delegate adapters and records in a bit mask which keys it saw. toJson
 * writes all four keys, nulls included. If any key was absent, the object is built through
 * Kotlin's synthetic default-argument constructor, which is found once by reflection and cached.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AgeGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgeGroup>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "max_age", "min_age", "name")

    /**
     * One nullable Int adapter serves id, max_age and min_age alike.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Volatile makes a constructor cached by one thread visible to the others; two threads that
     * race may both look it up, which only repeats the same reflection.
     */
    @Volatile
    private var constructorRef: Constructor<AgeGroup>? = null

    override fun fromJson(reader: JsonReader): AgeGroup {
        var id: Int? = null
        var maxAge: Int? = null
        var minAge: Int? = null
        var name: String? = null
        // All bits start set. Reading a key clears its bit (id bit 0, max_age bit 1, min_age bit
        // 2, name bit 3), and a bit still set tells the default constructor to use that
        // parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    maxAge = intAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    minAge = intAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                -1 -> {
                    // Unknown keys are skipped, both name and value, so extra fields do not make
                    // parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of 0xfffffff0 means all four low bits were cleared, so every key appeared and the
        // primary constructor is called directly. For example, JSON with only id and name leaves
        // 0xfffffff6, which takes the reflective path with maxAge and minAge defaulted.
        if (mask == 0xfffffff0.toInt()) {
            return AgeGroup(
                id = id,
                maxAge = maxAge,
                minAge = minAge,
                name = name
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = AgeGroup::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorRef = it
                }
            }
            return localConstructor!!.newInstance(
                id, maxAge, minAge, name, mask,

                /* DefaultConstructorMarker */
                null
            )
        }
    }

    @Suppress(
        "RedundantNullableReturnType",
        "SENSELESS_COMPARISON"
    )
    override fun toJson(
        writer: JsonWriter,
        value: AgeGroup?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("max_age")
        intAdapter.toJson(writer, value.maxAge)
        writer.name("min_age")
        intAdapter.toJson(writer, value.minAge)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 35) {
        append("GeneratedJsonAdapter(")
        append("AgeGroup")
        append(')')
    }
}
