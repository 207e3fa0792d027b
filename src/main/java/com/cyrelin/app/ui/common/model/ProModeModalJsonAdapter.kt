/*
 * Reads and writes ProModeModal for Moshi, which finds this class by name because ProModeModal is
 * marked @JsonClass(generateAdapter = true). fromJson walks the object once, hands
 * "featured_sessions" and "modes" to list adapters, and clears one mask bit for each key seen,
 * while unknown keys are skipped. When either key is absent, the mask selects the empty-list
 * default through a cached reflective constructor; otherwise the primary constructor is called
 * directly.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProModeModalJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProModeModal>() {
    private val options: JsonReader.Options = JsonReader.Options.of("featured_sessions", "modes")

    private val featuredSessionsAdapter: JsonAdapter<List<FeaturedSession>?> = moshi.adapter(Types.newParameterizedType(List::class.java, FeaturedSession::class.java), emptySet(), "featuredSessions")

    private val modesAdapter: JsonAdapter<List<Mode>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Mode::class.java), emptySet(), "modes")

    @Volatile
    private var constructorRef: Constructor<ProModeModal>? = null

    override fun fromJson(reader: JsonReader): ProModeModal {
        var featuredSessions: List<FeaturedSession>? = null
        var modes: List<Mode>? = null
        // Each cleared bit marks a property read from the JSON; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier list, and since its bit is already
                    // cleared the mask is unchanged.
                    featuredSessions = featuredSessionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    modes = modesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"modes": []} leaves bit 0 set (0xfffffffe), so featuredSessions gets listOf()
        // from the default-arguments constructor. By contrast, {"featured_sessions": null,
        // "modes": null} clears both bits and keeps whatever the adapters returned instead of the
        // empty defaults.
        return if (mask0 == 0xfffffffc.toInt()) {
            ProModeModal(
                featuredSessions = featuredSessions,
                modes = modes
            )
        } else {
            val localConstructor: Constructor<ProModeModal> = constructorRef ?:
            ProModeModal::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            localConstructor.newInstance(
                featuredSessions,
                modes,
                mask0,
                null
            )
        }
    }

    /**
     * A null model throws here. Both keys are always written, and whether null lists appear as
     * JSON null depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ProModeModal?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("featured_sessions")
        featuredSessionsAdapter.toJson(writer, value_.featuredSessions)

        writer.name("modes")
        modesAdapter.toJson(writer, value_.modes)

        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("ProModeModal").append(')') }
}
