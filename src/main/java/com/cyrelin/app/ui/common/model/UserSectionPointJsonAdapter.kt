/*
 * Converts UserSectionPoint to and from a two-key JSON object, decoding both values with one
 * shared Int? adapter. fromJson records which of the two keys it read in a bit mask. When both
 * keys appeared it calls the primary constructor; otherwise it hands the mask to a cached
 * synthetic constructor so the missing totals take their null defaults. toJson writes both keys in
 * the order it reads them.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserSectionPointJsonAdapter(moshi: Moshi) : JsonAdapter<UserSectionPoint>() {
    /**
     * Index 0, total_section_complete, clears bit 0x1, and index 1, total_section_point, clears
     * bit 0x2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total_section_complete",
            "total_section_point")

    /**
     * One adapter serves both properties, and a JSON null is stored as null rather than rejected.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "totalSectionComplete")

    @Volatile
    private var constructorRef: Constructor<UserSectionPoint>? = null

    override fun fromJson(reader: JsonReader): UserSectionPoint {
        reader.beginObject()
        var totalSectionComplete: Int? = null
        var totalSectionPoint: Int? = null
        // All ones at the start; reading each key clears its bit, so set low bits mark absent
        // keys.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null value still clears the bit, so an explicit null and a missing key end
                    // with the same property value but take different construction paths.
                    totalSectionComplete = integerAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    totalSectionPoint = integerAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with the low two bits cleared. For example, a payload with only
        // total_section_point leaves mask 0xfffffffd, with bit 0 set, so the reflective path runs.
        if (mask == 0xfffffffc.toInt()) {
            // Every field was present, so the primary constructor can be used directly.
            return UserSectionPoint(
                    totalSectionComplete = totalSectionComplete,
                    totalSectionPoint = totalSectionPoint
            )
        }

        // Looks up the constructor that takes both Int? values, the int mask and the marker type,
        // and caches it on first use.
        val localConstructor: Constructor<UserSectionPoint>? =
                this.constructorRef ?: UserSectionPoint::class.java.getDeclaredConstructor(
                        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }

        // The mask tells the constructor which of the two values to replace with defaults; the
        // trailing null fills the marker slot.
        val result = localConstructor!!.newInstance(
                totalSectionComplete,
                totalSectionPoint,
                mask,
                null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: UserSectionPoint?) {
        // A null value throws; callers writing a nullable value must use nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("total_section_complete")
        integerAdapter.toJson(writer, value.totalSectionComplete)
        writer.name("total_section_point")
        integerAdapter.toJson(writer, value.totalSectionPoint)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("UserSectionPoint").append(')')
    }
}
