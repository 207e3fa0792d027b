/*
 * Converts between JSON objects and ClubResource with Moshi, mapping 19 keys onto its properties.
 * fromJson reads names in any order, routes each known value to one of three shared adapters for
 * Int, String or Topic and clears that property's bit in a mask, while unknown keys are skipped.
 * If all 19 keys were seen it calls the normal constructor; otherwise a cached reflective
 * constructor takes the mask so unseen properties keep their defaults. toJson writes every key
 * back in the order of options.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClubResourceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClubResource>() {

    /**
     * Filled on the first object that lacks a key, then reused; volatile so a constructor stored
     * by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<ClubResource>? = null
    /**
     * Order matters: each key's position is both the index selectName returns and the bit it
     * clears, e.g. "topic" is index 13 and bit 0x2000.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("club_id", "createdby", "createdon", "description", "document", "id", "image", "modifiedby", "modifiedon", "rowstatus", "seq_no", "title", "name", "topic", "topic_id", "type", "usertype", "video", "video_url")
    /**
     * One adapter serves all six Int? properties; "clubId" is only the first property that uses
     * it, and the boxed Integer type matches the nullable properties.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "clubId"
    )
    /**
     * Shared by all twelve String? properties.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "createdon"
    )
    private val topicAdapter: JsonAdapter<Topic?> = moshi.adapter(
        Topic::class.java, emptySet(), "topic"
    )

    override fun fromJson(reader: JsonReader): ClubResource {
        var clubId: Int? = null
        var createdby: Int? = null
        var createdon: String? = null
        var description: String? = null
        var document: String? = null
        var id: Int? = null
        var image: String? = null
        var modifiedby: String? = null
        var modifiedon: String? = null
        var rowstatus: Int? = null
        var seqNo: Int? = null
        var title: String? = null
        var name: String? = null
        var topic: Topic? = null
        var topicId: Int? = null
        var type: String? = null
        var usertype: String? = null
        var video: String? = null
        var videoUrl: String? = null
        // A cleared bit marks a property that was read from the JSON
        var mask0 = -1
        // beginObject fails when the JSON value is not an object, such as an array.
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice overwrites the earlier value and clears the same bit again, so the
            // last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    clubId = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    createdby = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    createdon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    document = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    id = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    image = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    modifiedby = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    modifiedon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    rowstatus = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    seqNo = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    // The nested object is handed to Topic's adapter, which consumes the whole
                    // value including its braces.
                    topic = topicAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    topicId = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    usertype = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    video = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    videoUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                -1 -> {
                    // An unknown key's name and value are both consumed so the loop moves on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Confirms the object closed before any instance is built.
        reader.endObject()
        // Reading all 19 keys clears bits 0 to 18, leaving -0x80000; JSON with only id and title
        // clears bits 5 and 11, giving -1 & ~0x20 & ~0x800 = -2081, so the reflective path runs.
        return if (mask0 == -0x80000) {
            ClubResource(
                clubId = clubId,
                createdby = createdby,
                createdon = createdon,
                description = description,
                document = document,
                id = id,
                image = image,
                modifiedby = modifiedby,
                modifiedon = modifiedon,
                rowstatus = rowstatus,
                seqNo = seqNo,
                title = title,
                name = name,
                topic = topic,
                topicId = topicId,
                type = type,
                usertype = usertype,
                video = video,
                videoUrl = videoUrl
            )
        } else {
            // Parameters are the 19 property types in declaration order, then the int mask and the
            // marker; they must match the data class exactly or the lookup throws
            // NoSuchMethodException.
            val localConstructor: Constructor<ClubResource> = this.constructorRef ?:
                    ClubResource::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java, Topic::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // mask0 tells the constructor which properties to fill with defaults (set bits); the
            // null goes to the marker slot.
            localConstructor.newInstance(clubId, createdby, createdon, description, document, id, image, modifiedby, modifiedon, rowstatus, seqNo, title, name, topic, topicId, type, usertype, video, videoUrl, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ClubResource?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output key order is fixed by this sequence, whatever order fromJson read the keys in.
        writer.beginObject()
        writer.name("club_id")
        intAdapter.toJson(writer, value.clubId)
        writer.name("createdby")
        intAdapter.toJson(writer, value.createdby)
        writer.name("createdon")
        stringAdapter.toJson(writer, value.createdon)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("document")
        stringAdapter.toJson(writer, value.document)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("modifiedby")
        stringAdapter.toJson(writer, value.modifiedby)
        writer.name("modifiedon")
        stringAdapter.toJson(writer, value.modifiedon)
        writer.name("rowstatus")
        intAdapter.toJson(writer, value.rowstatus)
        writer.name("seq_no")
        intAdapter.toJson(writer, value.seqNo)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("topic")
        // The topic is written as a nested object under "topic" by Topic's own adapter.
        topicAdapter.toJson(writer, value.topic)
        writer.name("topic_id")
        intAdapter.toJson(writer, value.topicId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("usertype")
        stringAdapter.toJson(writer, value.usertype)
        writer.name("video")
        stringAdapter.toJson(writer, value.video)
        writer.name("video_url")
        stringAdapter.toJson(writer, value.videoUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClubResource)"
}
