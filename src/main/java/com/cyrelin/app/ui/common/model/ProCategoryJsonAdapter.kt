/*
 * Reads and writes ProCategory as a JSON object with nullable "name", "image" and "id", using one
 * String adapter for both strings and one Int adapter from Moshi. fromJson marks each key it sees
 * in a bitmask. It calls the plain constructor when all three keys appeared, and otherwise a
 * cached reflective constructor that receives the mask.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProCategoryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProCategory>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "image", "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name"
        )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "id"
        )

    @Volatile
    private var constructorRef: Constructor<ProCategory>? = null

    override fun fromJson(reader: JsonReader): ProCategory {
        var name: String? = null
        var image: String? = null
        var id: Int? = null

        reader.beginObject()
        // Bits 0, 1 and 2 stand for name, image and id, and clearing all three gives 7.inv().
        var mask = -1
        while (reader.hasNext()) { when (reader.selectName(options)) { -1 -> { reader.skipName(); reader.skipValue()
                }

                // An explicit JSON null still clears the bit, so null is passed rather than the
                // constructor default.
                0 -> { name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv() }

                1 -> { image = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv() }

                2 -> { id = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4.inv() } } }
        reader.endObject()
        // All bits cleared means every property was present in the JSON
        return if (mask == 7.inv()) {
            ProCategory(
                name = name,
                image = image,
                id = id
            )
        } else {
            // For {} the mask stays -1 and every parameter is marked for its default. For {"id":5}
            // the mask is -5, so id is set while name and image fall back.
            val localConstructor: Constructor<ProCategory> = constructorRef
                ?: ProCategory::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            localConstructor.newInstance(name, image, id, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ProCategory?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // All three keys are written in this order; whether null values appear depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProCategory)"
}
