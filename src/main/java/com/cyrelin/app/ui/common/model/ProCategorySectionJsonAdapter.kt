/*
 * Reads and writes ProCategorySection, an object holding only a nullable "sections" list whose
 * elements are converted by Moshi's adapter for Section. Decoding tracks the one key in a bitmask.
 * When the key is absent, it falls back to a reflectively found, cached constructor.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProCategorySectionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProCategorySection>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sections")

    /**
     * The type is List<Section>, since MutableList::class.java is java.util.List, and the
     * resulting adapter converts each element.
     */
    private val nullableListOfSectionAdapter: JsonAdapter<List<Section>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Section::class.java
            ),
            emptySet(),
            "sections"
        )

    @Volatile
    private var constructorRef: Constructor<ProCategorySection>? = null

    override fun fromJson(reader: JsonReader): ProCategorySection {
        var sections: List<Section>? = null

        reader.beginObject()
        // Only bit 0 is used: reading "sections", even as null, turns -1 into -2, which is
        // 1.inv().
        var mask = -1
        while (reader.hasNext()) { when (reader.selectName(options)) { -1 -> { reader.skipName(); reader.skipValue()
                }

                0 -> { sections = nullableListOfSectionAdapter.fromJson(reader)
                    mask = mask and 1.inv() } } }
        reader.endObject()
        // All bits cleared means every property was present in the JSON
        return if (mask == 1.inv()) {
            ProCategorySection(
                sections = sections
            )
        } else {
            // Reached only when "sections" never appeared, so sections is null and mask -1 asks
            // the constructor to use its default.
            val localConstructor: Constructor<ProCategorySection> = constructorRef
                ?: ProCategorySection::class.java.getDeclaredConstructor(MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            localConstructor.newInstance(sections, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ProCategorySection?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Always writes the "sections" key, and a null list is passed on to the list adapter.
        writer.beginObject()
        writer.name("sections")
        nullableListOfSectionAdapter.toJson(writer, value.sections)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProCategorySection)"
}
