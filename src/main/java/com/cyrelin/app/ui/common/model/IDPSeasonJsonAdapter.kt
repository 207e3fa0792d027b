/*
 * Converts between JSON objects and IDPSeason, using child adapters for the id and name values.
 * fromJson records the keys it sees in a bitmask. When both keys appeared it uses the plain
 * constructor, otherwise it uses a reflective defaults constructor that it caches. toJson writes
 * id then name and rejects a null value.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class IDPSeasonJsonAdapter(moshi: Moshi) : JsonAdapter<IDPSeason>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val seasonIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val seasonNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile private var cachedConstructor: Constructor<IDPSeason>? = null

    override fun fromJson(reader: JsonReader): IDPSeason {
        reader.beginObject()
        var seasonId: Int? = null
        var seasonName: String? = null
        // Bits 0 and 1 stand for id and name and stay set while absent. With both seen, -1 and -2
        // and -3 = -4, which matches the check below. A name-only object leaves -2, so id takes
        // its default.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    seasonId = seasonIdAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the key counts as present and
                    // the null is kept.
                    mask = mask and -2
                }
                1 -> {
                    seasonName = seasonNameAdapter.fromJson(reader)
                    mask = mask and -3
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // All properties present: call the primary constructor, otherwise let the defaults constructor fill the rest.
        if (mask == -4) {
            return IDPSeason(seasonId, seasonName)
        }

        val localConstructor = cachedConstructor
            ?: IDPSeason::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java,
            ).also { cachedConstructor = it }

        // Passes the mask so that the synthetic constructor substitutes defaults for the set bits,
        // and the trailing null fills the DefaultConstructorMarker slot.
        return localConstructor.newInstance(seasonId, seasonName, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: IDPSeason?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        seasonIdAdapter.toJson(writer, value.id)
        writer.name("name")
        seasonNameAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(IDPSeason)"
}
