/*
 * Converts JSON objects to and from TeamResource with Moshi. fromJson matches each key against a
 * fixed options table and reads its value with one of two shared nullable adapters. Each key it
 * finds clears one bit in a mask. If all eleven keys appear, it calls the primary constructor
 * directly. Otherwise it calls the Kotlin defaults constructor, passing the mask so absent
 * properties take their declared defaults, and caches that constructor after the first lookup.
 * toJson writes all eleven keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TeamResourceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TeamResource>() {
    /**
     * The index of each key here is the branch number in fromJson and the bit position in the mask
     * (index i clears bit 1 shl i), so reordering or inserting keys shifts every mapping after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("team_resource_id",
        "details",
        "image",
        "post_date",
        "title",
        "topic_name",
        "type",
        "description",
        "doc_url",
        "doc_type",
        "doc_text")

    /**
     * Reads the JSON key "team_resource_id" into the zaldaNixId property; the last argument is
     * only the property name Moshi uses when it reports errors.
     */
    private val zaldaNixIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "zaldaNixId")

    /**
     * One adapter serves all ten String properties; the property name passed here labels only the
     * first of them.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "details")

    @Volatile
    private var constructorRef: Constructor<TeamResource>? = null

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("TeamResource")
            append(')')
        }

    override fun fromJson(reader: JsonReader): TeamResource? {
        var localReader = reader
        // Each bit still set marks a field that was absent and takes its default value
        var mask0 = -1
        var zaldaNixId: Int? = null
        var details: String? = null
        var image: String? = null
        var postDate: String? = null
        var title: String? = null
        var topicName: String? = null
        var resourceType: String? = null
        var description: String? = null
        var docUrl: String? = null
        var docType: String? = null
        var docTex: String? = null
        localReader.beginObject()
        while (localReader.hasNext()) {
            when (localReader.selectName(options)) {
                0 -> {
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // counts as present and replaces the property's default with null.
                    zaldaNixId = zaldaNixIdAdapter.fromJson(localReader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    details = stringAdapter.fromJson(localReader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    image = stringAdapter.fromJson(localReader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    postDate = stringAdapter.fromJson(localReader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    title = stringAdapter.fromJson(localReader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    topicName = stringAdapter.fromJson(localReader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    resourceType = stringAdapter.fromJson(localReader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    description = stringAdapter.fromJson(localReader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    docUrl = stringAdapter.fromJson(localReader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    docType = stringAdapter.fromJson(localReader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    docTex = stringAdapter.fromJson(localReader)
                    mask0 = mask0 and 0x400.inv()
                }

                -1 -> {
                    // Keys not in the options table are skipped with their whole value, nested
                    // objects included, so extra server fields do not fail the parse.
                    localReader.skipName()
                    localReader.skipValue()
                }
            }
        }
        localReader.endObject()
        // -1 with its low eleven bits cleared is -2048, so this holds only when every key was
        // seen. For example, if "image" is missing, bit 0x4 stays set, the mask is -2044, and the
        // reflective path below runs.
        if (mask0 == -2048) {
            return TeamResource(
                zaldaNixId = zaldaNixId,
                details = details,
                image = image,
                postDate = postDate,
                title = title,
                topicName = topicName,
                type = resourceType,
                description = description,
                docUrl = docUrl,
                docType = docType,
                docText = docTex
            )
        }
        // The lookup needs the eleven property types, then a primitive int mask, then the marker
        // type, in that order. If TeamResource's constructor parameters change, this signature
        // stops matching and getDeclaredConstructor throws.
        val localConstructor: Constructor<TeamResource> = this.constructorRef
            ?: TeamResource::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Properties whose mask bit is still set are passed as null here, but the constructor
        // ignores them and uses their defaults; the trailing null fills the marker slot.
        return localConstructor.newInstance(
            zaldaNixId,
            details,
            image,
            postDate,
            title,
            topicName,
            resourceType,
            description,
            docUrl,
            docType,
            docTex,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: TeamResource?) {
        var localWriter = writer
        // A null value throws rather than writing JSON null; a nullSafe wrapper is needed to write
        // nulls.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        localWriter.beginObject()
        // Written keys mirror the options table, so output from toJson parses back through
        // fromJson with every mask bit cleared.
        localWriter.name("team_resource_id")
        zaldaNixIdAdapter.toJson(localWriter, value.zaldaNixId)
        localWriter.name("details")
        stringAdapter.toJson(localWriter, value.details)
        localWriter.name("image")
        stringAdapter.toJson(localWriter, value.image)
        localWriter.name("post_date")
        stringAdapter.toJson(localWriter, value.postDate)
        localWriter.name("title")
        stringAdapter.toJson(localWriter, value.title)
        localWriter.name("topic_name")
        stringAdapter.toJson(localWriter, value.topicName)
        localWriter.name("type")
        stringAdapter.toJson(localWriter, value.type)
        localWriter.name("description")
        stringAdapter.toJson(localWriter, value.description)
        localWriter.name("doc_url")
        stringAdapter.toJson(localWriter, value.docUrl)
        localWriter.name("doc_type")
        stringAdapter.toJson(localWriter, value.docType)
        localWriter.name("doc_text")
        stringAdapter.toJson(localWriter, value.docText)
        localWriter.endObject()
    }
}
