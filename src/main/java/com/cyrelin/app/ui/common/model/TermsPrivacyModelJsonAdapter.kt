/*
 * Converts TermsPrivacyModel to and from a JSON object with the keys contents and message, and
 * hands each list element to the adapter Moshi supplies for TermsPrivacyContent. fromJson records
 * which keys are present by clearing mask bits and calls the constructor directly when both
 * appeared. Otherwise it uses a cached reflective constructor, so the emptyList() and empty-string
 * defaults of TermsPrivacyModel apply. toJson writes both keys in the same order every time.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TermsPrivacyModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TermsPrivacyModel>() {
    /**
     * selectName returns the position of a name here: 0 for contents and 1 for message, matching
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contents", "message")
    /**
     * Requested as a parameterized MutableList of TermsPrivacyContent so that Moshi resolves a
     * collection adapter for that element type.
     */
    private val listOfContentAdapter: JsonAdapter<List<TermsPrivacyContent>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            TermsPrivacyContent::class.java
        ),
        emptySet(),
        "termsPrivacyContents"
    )

    /**
     * Non-null string adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    // Cached constructor that applies the defaults of absent properties
    @Volatile
    private var constructorRef: Constructor<TermsPrivacyModel>? = null

    /**
     * Reads a TermsPrivacyModel from a JSON object.
     *
     * @param reader JsonReader
     * @return the parsed TermsPrivacyModel
     */
    override fun fromJson(reader: JsonReader): TermsPrivacyModel {
        reader.beginObject()
        var termsPrivacyContents: List<TermsPrivacyContent>? = null
        var message: String? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws, with the error naming both the Kotlin property and
                    // the JSON key. Unknown keys go to the -1 branch instead.
                    termsPrivacyContents = listOfContentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("termsPrivacyContents", "contents", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // -4 is -1 with bits 0 and 1 cleared. For example, a body with only message clears bit 1
        // and leaves -3, so contents falls back to emptyList() through the reflective constructor.
        reader.endObject()
        // Both properties present
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return TermsPrivacyModel(
                termsPrivacyContents = termsPrivacyContents as List<TermsPrivacyContent>,
                message = message as String
            )
        }
        // Takes the two properties, the mask and a marker slot passed as null. The lookup is
        // stored in constructorRef the first time a partial object is read.
        val localConstructor: Constructor<TermsPrivacyModel> = this.constructorRef
            ?: TermsPrivacyModel::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(termsPrivacyContents, message, mask0, null)
    }

    /**
     * Writes [value] as a JSON object.
     *
     * @param writer JsonWriter
     * @param value TermsPrivacyModel?
     */
    override fun toJson(writer: JsonWriter, value: TermsPrivacyModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contents")
        // The list adapter writes the elements in order, and an empty list becomes [].
        listOfContentAdapter.toJson(writer, value.termsPrivacyContents)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("TermsPrivacyModel")
        append(')')
    }
}
