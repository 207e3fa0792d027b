/*
 * Converts PlayerProgram to and from a JSON object for Moshi. fromJson matches each key against
 * the options list, reads its value with the shared String or Int adapter and clears that key's
 * bit in an int mask. The mask then chooses between the plain constructor and a defaults
 * constructor found by reflection and cached in constructorRef. toJson writes the twelve keys in
 * options order. The options indexes, the mask bits and the constructor argument order must stay
 * aligned with PlayerProgram's property order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlayerProgramJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayerProgram>() {
    /**
     * A key's position in this list is the index selectName returns and the mask bit its branch
     * clears, so entries can only change in step with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("audio", "createdDate", "description", "details", "id", "image", "resource_type", "title", "topic_id", "topicName", "type", "video_url")

    /**
     * One nullable String adapter is shared by all ten string properties.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "audio")

    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, so a JSON null reads as null
     * instead of failing.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Filled on first use by fromJson; volatile so other threads see the stored constructor, and a
     * race between threads at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PlayerProgram>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PlayerProgram)"

    override fun fromJson(reader: JsonReader): PlayerProgram {
        reader.beginObject()
        // A cleared bit marks a property read from the JSON; set bits take the constructor default
        var mask = -1
        var audio: String? = null
        var createdDate: String? = null
        var description: String? = null
        var details: String? = null
        var id: Int? = null
        var image: String? = null
        var resourceType: String? = null
        var title: String? = null
        var topicId: Int? = null
        var topicName: String? = null
        var type: String? = null
        var video: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    audio = stringAdapter.fromJson(reader)
                    // Each branch clears one bit: -2 clears bit 0, -17 clears bit 4 for id, -2049
                    // clears bit 11 for video_url. A repeated key overwrites the value and clears
                    // the same bit again.
                    mask = (mask and -2)
                }
                1 -> {
                    createdDate = stringAdapter.fromJson(reader)
                    mask = (mask and -3)
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = (mask and -5)
                }
                3 -> {
                    details = stringAdapter.fromJson(reader)
                    mask = (mask and -9)
                }
                4 -> {
                    id = intAdapter.fromJson(reader)
                    mask = (mask and -17)
                }
                5 -> {
                    image = stringAdapter.fromJson(reader)
                    mask = (mask and -33)
                }
                6 -> {
                    resourceType = stringAdapter.fromJson(reader)
                    mask = (mask and -65)
                }
                7 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = (mask and -129)
                }
                8 -> {
                    topicId = intAdapter.fromJson(reader)
                    mask = (mask and -257)
                }
                9 -> {
                    topicName = stringAdapter.fromJson(reader)
                    mask = (mask and -513)
                }
                10 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = (mask and -1025)
                }
                11 -> {
                    video = stringAdapter.fromJson(reader)
                    mask = (mask and -2049)
                }
            }
        }
        reader.endObject()
        // -4096 has exactly the low twelve bits clear, which happens only when every key appeared,
        // so all values go straight to the plain constructor.
        if (mask == -4096) {
            return PlayerProgram(audio, createdDate, description, details, id, image, resourceType, title, topicId, topicName, type, video)
        }
        // Otherwise a key was absent. Example: JSON with only id and title gives -1 and -17 and
        // -129 = -145, leaving the other ten bits set so the defaults constructor supplies those
        // properties.
        var constructor = constructorRef
        if (constructor == null) {
            // The lookup signature is the twelve property types, then the int mask and the marker
            // type Moshi uses for Kotlin default-argument constructors.
            val declared = PlayerProgram::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = declared
            constructor = declared
        }
        // The trailing null fills the marker slot; the constructor reads mask to decide which
        // arguments to replace with defaults.
        return constructor!!.newInstance(audio, createdDate, description, details, id, image, resourceType, title, topicId, topicName, type, video, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: PlayerProgram?) {
        var program = value_
        if (program == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written whether or not its value is null; whether null entries reach the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("audio")
        stringAdapter.toJson(writer, program.audio)
        writer.name("createdDate")
        stringAdapter.toJson(writer, program.createdDate)
        writer.name("description")
        stringAdapter.toJson(writer, program.description)
        writer.name("details")
        stringAdapter.toJson(writer, program.details)
        writer.name("id")
        intAdapter.toJson(writer, program.id)
        writer.name("image")
        stringAdapter.toJson(writer, program.image)
        writer.name("resource_type")
        stringAdapter.toJson(writer, program.resourceType)
        writer.name("title")
        stringAdapter.toJson(writer, program.title)
        writer.name("topic_id")
        intAdapter.toJson(writer, program.topicId)
        writer.name("topicName")
        stringAdapter.toJson(writer, program.topicName)
        writer.name("type")
        stringAdapter.toJson(writer, program.type)
        writer.name("video_url")
        stringAdapter.toJson(writer, program.video)
        writer.endObject()
    }
}
