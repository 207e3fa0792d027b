/*
 * Reads and writes IDPSeasonModel JSON. Each list entry goes through the IDPSeason adapter, and
 * message and status go through boxed String and Int adapters. fromJson walks the object once,
 * keeping the last value seen for each known key and dropping unknown keys. A three-bit mask then
 * decides between the direct constructor and the cached reflective defaults constructor. toJson
 * always emits data, message and status in that order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class IDPSeasonModelJsonAdapter(moshi: Moshi) : JsonAdapter<IDPSeasonModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

    /**
     * Types.newParameterizedType keeps the element type, so each array entry is decoded as
     * IDPSeason rather than as a generic map.
     */
    private val seasonsAdapter: JsonAdapter<List<IDPSeason>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, IDPSeason::class.java),
        emptySet(),
        "data",
    )

    private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    @Volatile private var cachedConstructor: Constructor<IDPSeasonModel>? = null

    override fun fromJson(reader: JsonReader): IDPSeasonModel {
        reader.beginObject()
        var seasons: List<IDPSeason>? = null
        var message: String? = null
        var status: Int? = null
        // Bits 0, 1 and 2 track data, message and status. All three seen gives -1 and -2 and -3
        // and -5 = -8. A repeated key overwrites the earlier value and leaves the mask unchanged.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    seasons = seasonsAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    message = messageAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    status = statusAdapter.fromJson(reader)
                    mask = mask and -5
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // All properties present: call the primary constructor, otherwise let the defaults constructor fill the rest.
        if (mask == -8) {
            return IDPSeasonModel(seasons, message, status)
        }

        // The parameter list mirrors the synthetic constructor: the three properties, then the int
        // mask, then the marker. A mismatch would make getDeclaredConstructor throw
        // NoSuchMethodException.
        val localConstructor = cachedConstructor
            ?: IDPSeasonModel::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java,
            ).also { cachedConstructor = it }

        // Set bits in mask tell the synthetic constructor which arguments to ignore in favour of
        // their defaults. The final null fills the marker parameter.
        return localConstructor.newInstance(seasons, message, status, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: IDPSeasonModel?) {
        // Throws rather than writing JSON null. Callers that need null output must wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        seasonsAdapter.toJson(writer, value.data)
        writer.name("message")
        messageAdapter.toJson(writer, value.message)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(IDPSeasonModel)"
}
