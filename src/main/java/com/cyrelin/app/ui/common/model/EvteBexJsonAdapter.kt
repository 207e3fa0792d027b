/*
 * Reads and writes EvteBex, a flat object of eight String and three Int properties, with Moshi.
 * fromJson walks the object once, sends each known key to the String or Int adapter and records in
 * a bit mask which keys appeared. It builds the object directly when all eleven keys were present;
 * otherwise it uses a cached reflective constructor that lets EvteBex apply its own defaults.
 * toJson emits the same eleven keys. The JSON key video_url is bound to the property video, not to
 * a property of the same name.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EvteBexJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EvteBex>() {
    /**
     * Index order here fixes both the when branch and the mask bit of each key: audio is bit 0 and
     * type is bit 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("audio", "video_url",
        "description", "details", "id", "image", "seq_no", "title", "topic_name", "topic_id",
        "type")

    /**
     * Nullable despite the name; one instance serves all eight String properties.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "audio")

    /**
     * Serves id, seq_no and topic_id.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Filled by the first object that lacks a key, and reused after that.
     */
    @Volatile
    private var constructorRef: Constructor<EvteBex>? = null

    override fun fromJson(reader: JsonReader): EvteBex {
        var localAudio: String?
        var videoUrl: String?
        var description: String?
        var details: String?
        var id: Int?
        var image: String?
        var seqNo: Int?
        var title: String?
        var topicName: String?
        var topicId: Int?
        var type: String?

        reader.beginObject()

        // These nulls matter only on the direct-constructor path; on the reflective path, any
        // field whose bit stays set is replaced by EvteBex's default.
        localAudio = null
        videoUrl = null
        description = null
        details = null
        id = null
        image = null
        seqNo = null
        title = null
        topicName = null
        topicId = null
        type = null

        // Starts with all bits set; each of the eleven branches below clears exactly one distinct
        // bit.
        var mask = -1

        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> {
                    localAudio = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    // Held locally as videoUrl and later passed to the constructor parameter
                    // video.
                    videoUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    details = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    id = intAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    image = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    seqNo = intAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    topicName = stringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    topicId = intAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                -1 -> {
                    // A name outside options is dropped together with its value, however deeply
                    // nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFF800 has the low eleven bits clear. For an object with every key except topic_id,
        // bit 9 stays set and the mask is 0xFFFFFA00, so the reflective path runs and topicId
        // takes its default.
        return if (mask == 0xFFFFF800.toInt()) {
            EvteBex(
                audio = localAudio,
                video = videoUrl,
                description = description,
                details = details,
                id = id,
                image = image,
                seqNo = seqNo,
                title = title,
                topicName = topicName,
                topicId = topicId,
                type = type,
            )
        } else {
            // Parameter types must match EvteBex's primary constructor in order, followed by the
            // Int mask and the default-constructor marker; a mismatch makes getDeclaredConstructor
            // throw NoSuchMethodException.
            val localConstructor: Constructor<EvteBex> =
                this.constructorRef ?:
                EvteBex::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // A JSON null for a key that is present is passed through as null, because its bit is
            // cleared.
            localConstructor.newInstance(
                localAudio,
                videoUrl,
                description,
                details,
                id,
                image,
                seqNo,
                title,
                topicName,
                topicId,
                type,
                mask,
                null);
        }
    }

    /**
     * Throws on a null value rather than writing null.
     */
    override fun toJson(writer: JsonWriter, value: EvteBex?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("audio")
        stringAdapter.toJson(writer, value.audio)

        writer.name("video_url")
        // Written back under video_url, mirroring fromJson.
        stringAdapter.toJson(writer, value.video)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("details")
        stringAdapter.toJson(writer, value.details)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("seq_no")
        intAdapter.toJson(writer, value.seqNo)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("topic_name")
        stringAdapter.toJson(writer, value.topicName)
        writer.name("topic_id")
        intAdapter.toJson(writer, value.topicId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(EvteBex)"
    }
}
