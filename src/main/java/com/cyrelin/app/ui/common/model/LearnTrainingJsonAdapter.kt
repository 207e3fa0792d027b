/*
 * Converts LearnTraining to and from a JSON object with Moshi. fromJson stores each recognised key
 * in a local and clears that key's bit in mask0. When all five keys were read, it calls the
 * primary constructor directly. Otherwise it calls the default-argument constructor, found by
 * reflection and cached, so that the missing properties take their declared defaults. toJson
 * always writes the same five keys in a fixed order. The JSON key "sessions" feeds the sections
 * property.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LearnTrainingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LearnTraining>() {
    /**
     * The position of each name here is the index that selectName returns, so the order must match
     * the when branches 0 to 4; an unlisted name gives -1.
     */
    private val options: Options = Options.of("sessions", "id", "name", "description",
        "video_url")

    private val sectionsAdapter: JsonAdapter<List<Section>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Section::class.java), emptySet(),
        "sections")

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "id")

    /**
     * One String? adapter serves name, description and videoUrl, since all three share the same
     * type and no qualifiers.
     */
    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * Volatile so a constructor looked up on one thread is seen by others; if two threads race,
     * each only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LearnTraining>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("LearnTraining").append(')')
    }

    override fun fromJson(reader: JsonReader): LearnTraining {
        var sections: List<Section>? = null
        var id = 0
        var name: String? = null
        var description: String? = null
        var videoUrl: String? = null
        // A cleared bit marks a property read from the JSON; bits left set take the constructor's defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "sessions" is rejected because sections is non-null; the
                    // error names both the property and the JSON key.
                    sections = sectionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sections", "sessions", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // id is a primitive Int, so an explicit null fails here rather than falling
                    // back to 0.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // An explicit JSON null still clears the bit, so the constructor receives
                    // null, not the declared default.
                    name = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    description = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    videoUrl = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared, meaning every key was present. If "video_url"
        // is missing, mask0 stays -16 (bit 0x10 still set) and control falls through to the
        // reflective path.
        if (mask0 == -32) {
            return LearnTraining(
                sections = sections as List<Section>,
                id = id,
                name = name,
                description = description,
                videoUrl = videoUrl
            )
        }
        // The lookup asks for the five property types plus an Int mask and the marker type, which
        // is the shape of Kotlin's default-argument constructor.
        val localConstructor: Constructor<LearnTraining> = this.constructorRef
            ?: LearnTraining::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // For each bit still set, the constructor ignores the value passed in (such as the
        // placeholder 0 for id) and uses the declared default instead.
        return localConstructor.newInstance(sections, id, name, description, videoUrl, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: LearnTraining?) {
        // A null value is rejected here; callers must wrap the adapter with nullSafe() to write
        // nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties go through their adapters as nulls; whether the key then appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("sessions")
        sectionsAdapter.toJson(writer, value_.sections)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("description")
        nameAdapter.toJson(writer, value_.description)
        writer.name("video_url")
        nameAdapter.toJson(writer, value_.videoUrl)
        writer.endObject()
    }
}
