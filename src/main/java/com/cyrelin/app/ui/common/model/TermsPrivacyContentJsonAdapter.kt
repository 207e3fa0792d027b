/*
 * Converts TermsPrivacyContent to and from a JSON object with the keys content, id, slug and
 * title. fromJson collects each value into a local and clears one bit of a mask for each key it
 * sees. When every key appeared it calls the plain constructor; otherwise it uses a cached
 * reflective constructor that lets TermsPrivacyContent fill in its own defaults. toJson writes all
 * four keys in a fixed order through the same string and int adapters that fromJson reads with.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TermsPrivacyContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TermsPrivacyContent>() {
    /**
     * The position of each name here is the index selectName returns to fromJson, so reordering
     * the names changes which property a key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "id", "slug", "title")

    /**
     * Non-null string adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")

    /**
     * Non-null int adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    // Cached constructor that applies the defaults of absent properties
    @Volatile
    private var constructorRef: Constructor<TermsPrivacyContent>? = null

    /**
     * Reads a TermsPrivacyContent from a JSON object.
     *
     * @param reader JsonReader
     * @return the parsed TermsPrivacyContent
     */
    override fun fromJson(reader: JsonReader): TermsPrivacyContent {
        reader.beginObject()
        var content: String? = null
        // Starts at 0 rather than null. When id is absent its mask bit stays set, and the
        // default-applying constructor then uses the declared default instead of this value.
        var id: Int? = 0
        var slug: String? = null
        var title: String? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key holding a JSON null throws instead of leaving the property
                    // unset, and a repeated key overwrites the earlier value.
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four properties present
        if (mask0 == -16) {
            return TermsPrivacyContent(
                content = content as String,
                id = id as Int,
                slug = slug as String,
                title = title as String,
            )
        }
        // Bits still set in mask0 tell this constructor which parameters to replace with their
        // declared defaults, and the trailing null fills the marker slot. @Volatile makes a
        // constructor cached by one thread visible to the others.
        val localConstructor: Constructor<TermsPrivacyContent> = this.constructorRef
            ?: TermsPrivacyContent::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(content, id, slug, title, mask0, null)
    }

    /**
     * Writes [value] as a JSON object.
     *
     * @param writer JsonWriter
     * @param value TermsPrivacyContent?
     */
    override fun toJson(writer: JsonWriter, value: TermsPrivacyContent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("TermsPrivacyContent")
        append(')')
    }
}
