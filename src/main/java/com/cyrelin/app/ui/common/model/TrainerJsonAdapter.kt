/*
 * Maps Trainer to and from JSON objects with the keys image, name and id. fromJson tracks which
 * keys arrived in a bitmask. With all three present it calls the constructor directly; otherwise
 * it goes through a cached reflective default-argument constructor, so absent keys take the Kotlin
 * defaults. toJson writes the three properties in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrainerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Trainer>() {
    /**
     * The index order 0 image, 1 name, 2 id must stay in step with the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image", "name", "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "image")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "id")

    @Volatile
    private var constructorRef: Constructor<Trainer>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Trainer").append(')')
    }

    override fun fromJson(reader: JsonReader): Trainer {
        // Only the low three bits are used; clearing all three gives 0xfffffff8.
        var mask = -1
        var image: String? = null
        var name: String? = null
        var id: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    image = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    id = intAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // Example: {"name":"A"} clears only bit 1, so mask is 0xfffffffd. The reflective call then
        // keeps image as "" and id as 0, while name is "A".
        return if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Trainer(
                image = image,
                name = name,
                id = id
            )
        } else {
            // The constructor's parameters are the three values, an int mask and a marker. It is
            // looked up only while constructorRef is null and is stored there afterwards.
            val localConstructor: Constructor<Trainer> = this.constructorRef ?:
                    Trainer::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaObjectType, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            localConstructor.newInstance(
                image,
                name,
                id,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Trainer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
