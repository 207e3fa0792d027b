/*
 * Converts between a JSON object with sections and session_no keys and a ZalneBex. fromJson
 * decodes each known value through its delegate adapter and clears one mask bit per key. When both
 * keys are present it calls the plain constructor. Otherwise it calls the cached default-argument
 * constructor with the mask, so missing keys take their defaults. toJson writes both keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ZalneBexJsonAdapter(moshi: Moshi) : JsonAdapter<ZalneBex>() {
    /**
     * Position 0 is sections and position 1 is session_no; these match the when branches and mask
     * bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sections", "session_no")

    private val sectionsAdapter: JsonAdapter<List<Section>> =
            moshi.adapter<List<Section>>(Types.newParameterizedType(List::class.java, Section::class.java),
                    emptySet(), "sections")

    private val sessionNoAdapter: JsonAdapter<Int> = moshi.adapter<Int>(kotlin.Int::class.java,
            emptySet(), "sessionNo")

    /**
     * Filled on first use of the default-argument path and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<ZalneBex>? = null

    override fun fromJson(reader: JsonReader): ZalneBex {
        var sections: List<Section>? = null
        // Starts at 0 because the default-argument constructor takes a primitive int, so a null
        // placeholder could not be passed.
        var sessionNo: Int? = 0
        // Each bit still set marks a property that was absent and takes its default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sections = sectionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sections", "sections", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for session_no throws instead of defaulting to 0.
                    sessionNo = sessionNoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionNo", "session_no", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are cleared, so both keys were present and the casts hold.
        if (mask0 == 0xfffffffc.toInt()) {
            return ZalneBex(
                    sections = sections as List<Section>,
                    sessionNo = sessionNo!!
            )
        } else {
            // Example: {"sections":[]} leaves mask0 at 0xfffffffe, so bit 1 stays set and
            // sessionNo takes its default of 0. The parameters are the list, the session int, the
            // mask int and the marker.
            val localConstructor: Constructor<ZalneBex> = this.constructorRef
                    ?: ZalneBex::class.java.getDeclaredConstructor(List::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    sections,
                    sessionNo,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes both keys every time, including default values.
     */
    override fun toJson(writer: JsonWriter, value_: ZalneBex?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sections")
        sectionsAdapter.toJson(writer, value_.sections)

        writer.name("session_no")
        sessionNoAdapter.toJson(writer, value_.sessionNo)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ZalneBex)"
}
