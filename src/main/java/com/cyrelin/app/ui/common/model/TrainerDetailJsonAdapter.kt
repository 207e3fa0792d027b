/*
 * Converts TrainerDetail to and from JSON objects with four keys. fromJson reads the keys in any
 * order and records which ones arrived in a bitmask. If all four arrived, it calls the normal
 * constructor. If any key was missing, it calls a reflective default-argument constructor that
 * fills in the Kotlin defaults. toJson writes the four properties back in a fixed order through
 * the same string and int adapters.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrainerDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrainerDetail>() {
    /**
     * The order here sets the index that selectName returns, so it must match the when branches in
     * fromJson: 0 description, 1 id, 2 image, 3 name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "id", "image",
            "name")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "description")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "id")

    /**
     * Filled on the first lookup and reused after that; volatile so a reference stored by one
     * thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<TrainerDetail>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TrainerDetail").append(')')
    }

    override fun fromJson(reader: JsonReader): TrainerDetail {
        // Starts with every bit set. Each key read clears its own bit, so a bit still set in the
        // low four means that key never appeared.
        var mask = -1
        var description: String? = null
        var id: Int? = null
        var image: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    id = intAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    image = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // Example: input with only "id" and "name" leaves mask 0xfffffff5, so the bits for
        // description and image stay set and the else branch gives both "". A key present with a
        // JSON null still clears its bit, so that property stays null instead of "".
        return if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            TrainerDetail(
                description = description,
                id = id,
                image = image,
                name = name
            )
        } else {
            val localConstructor: Constructor<TrainerDetail> = this.constructorRef ?:
                    TrainerDetail::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                description,
                id,
                image,
                name,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TrainerDetail?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
