/*
 * Converts Section to and from JSON with Moshi, mapping the JSON keys to the Kotlin properties.
 * fromJson walks the object once, matches each key by index against the options table, and decodes
 * it with one of four delegate adapters built from the shared Moshi instance. Keys it does not
 * recognize are skipped. toJson writes every key in a fixed order. Keys missing from the input
 * keep the same defaults the Section constructor declares, so an empty object yields id 0, an
 * empty name and a sectionRating of 0.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Section>() {
    /**
     * selectName returns the index of a key in this list, so the when branches below depend on
     * this exact order. Inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "is_complete", "is_unlock", "name", "seq_no",
        "duration", "subtitle", "section_image_url", "session_image_url", "description", "session_name",
        "primary_skill", "section_rating")

    /**
     * The third argument names the property in Moshi's error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")


    /**
     * The boxed Int type is used so that a JSON null decodes to null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "duration")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "subtitle")

    /**
     * The locals start at the Section defaults, so a missing key keeps its default. An absent
     * section_rating stays 0, while an explicit null becomes null.
     */
    override fun fromJson(reader: JsonReader): Section {
        var id: Int = 0
        var isComplete: Int = 0
        var isUnlock: Int = 0
        var name = ""
        var seqNo: Int = 0
        var duration: Int? = null
        var subtitle: String? = null
        var sectionImageUrl: String? = ""
        var sessionImageUrl: String? = ""
        var description: String? = null
        var sessionName = ""
        var primarySkill: String? = null
        var sectionRating: Int? = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // This is a required key, so a JSON null here ends parsing with an exception
                // rather than keeping the default.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> isComplete = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isComplete", "is_complete", reader)
                2 -> isUnlock = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUnlock", "is_unlock", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                4 -> seqNo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seqNo",
                        "seq_no", reader)
                // Optional keys accept null and overwrite whatever default the local held.
                5 -> duration = nullableIntAdapter.fromJson(reader)
                6 -> subtitle = nullableStringAdapter.fromJson(reader)
                7 -> sectionImageUrl = nullableStringAdapter.fromJson(reader)
                8 -> sessionImageUrl = nullableStringAdapter.fromJson(reader)
                9 -> description = nullableStringAdapter.fromJson(reader)
                10 -> sessionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionName",
                    "session_name", reader)
                11 -> primarySkill = nullableStringAdapter.fromJson(reader)
                12 -> sectionRating = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a name it cannot match, so both the name and its
                    // value must be skipped to keep the reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is a positional call, so the arguments must follow the order of the Section
        // constructor's parameters.
        return Section(id, isComplete, isUnlock, name, seqNo, duration, subtitle, sectionImageUrl, sessionImageUrl,
            description, sessionName, primarySkill, sectionRating)
    }

    override fun toJson(writer: JsonWriter, value_: Section?) {
        // The adapter does not accept a null Section; callers that may pass null need the nullSafe
        // wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options. The writer's serializeNulls setting
        // decides whether a null nullable property keeps its key. If the key is dropped, reading
        // the output back gives the default, so a null sectionRating comes back as 0.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("is_complete")
        intAdapter.toJson(writer, value_.isComplete)
        writer.name("is_unlock")
        intAdapter.toJson(writer, value_.isUnlock)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("seq_no")
        intAdapter.toJson(writer, value_.seqNo)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value_.duration)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("section_image_url")
        nullableStringAdapter.toJson(writer, value_.sectionImageUrl)
        writer.name("session_image_url")
        nullableStringAdapter.toJson(writer, value_.sessionImageUrl)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("session_name")
        stringAdapter.toJson(writer, value_.sessionName)
        writer.name("primary_skill")
        nullableStringAdapter.toJson(writer, value_.primarySkill)
        writer.name("section_rating")
        nullableIntAdapter.toJson(writer, value_.sectionRating)
        writer.endObject()
    }

    override fun toString(): String {
        // This is the label shown when the adapter is printed or logged.
        return "GeneratedJsonAdapter(" + "Section" + ")"
    }
}
