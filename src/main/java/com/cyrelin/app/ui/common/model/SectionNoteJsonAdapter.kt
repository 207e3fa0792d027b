/*
 * Converts SectionNote to and from a JSON object whose only recognized key is notes, using one
 * nullable string adapter from the shared Moshi instance. fromJson ignores every other key, and
 * toJson always emits the notes name.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SectionNoteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SectionNote>() {
    private val options: JsonReader.Options = JsonReader.Options.of("notes")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "notes")

    override fun fromJson(reader: JsonReader): SectionNote {
        // notes stays null when the key is absent or its value is JSON null, so both inputs build
        // the same SectionNote.
        var notes: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> notes = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned, so for
                    // {"id":3,"notes":"x"} only "x" is kept.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SectionNote(notes)
    }

    override fun toJson(writer: JsonWriter, value_: SectionNote?) {
        // A null SectionNote is rejected; writing one needs the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notes")
        nullableStringAdapter.toJson(writer, value_.notes)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SectionNote" + ")"
    }
}
