/*
 * Reads and writes ProCategorySectionModel as an object with a nullable "data" list of
 * ProCategorySection and a nullable "message" string. fromJson clears one bit for each key it
 * sees. If any key is missing, it passes the remaining mask to a cached reflective constructor so
 * that absent values take their defaults. toJson writes data, then message.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProCategorySectionModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProCategorySectionModel>() {
    /**
     * Index 0 is data and 1 is message, matching the when branches and the mask bits 1 and 2
     * cleared below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message")

    /**
     * Each list element is decoded by the adapter Moshi supplies for ProCategorySection.
     */
    private val nullableListOfProCategorySectionAdapter: JsonAdapter<List<ProCategorySection>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ProCategorySection::class.java
            ),
            emptySet(),
            "data"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "message"
        )

    @Volatile
    private var constructorRef: Constructor<ProCategorySectionModel>? = null

    override fun fromJson(reader: JsonReader): ProCategorySectionModel {
        var data: List<ProCategorySection>? = null
        var message: String? = null

        reader.beginObject()
        var mask = -1
        while (reader.hasNext()) { when (reader.selectName(options)) { -1 -> { reader.skipName(); reader.skipValue()
                }

                // A JSON null for data is kept as null and still counts as present.
                0 -> { data = nullableListOfProCategorySectionAdapter.fromJson(reader)
                    mask = mask and 1.inv() }

                1 -> { message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv() } } }
        reader.endObject()
        // All bits cleared means every property was present in the JSON
        return if (mask == 3.inv()) {
            ProCategorySectionModel(
                `data` = data,
                message = message
            )
        } else {
            // For example, {"message":"ok"} leaves mask -3, so bit 0 tells the constructor to
            // default data while message is passed as read. The parameters are the list, the
            // string, the mask, then the marker.
            val localConstructor: Constructor<ProCategorySectionModel> = constructorRef
                ?: ProCategorySectionModel::class.java.getDeclaredConstructor(MutableList::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            localConstructor.newInstance(data, message, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ProCategorySectionModel?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // A null property still reaches its adapter; whether it is written as null or dropped
        // follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("data")
        nullableListOfProCategorySectionAdapter.toJson(writer, value.`data`)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProCategorySectionModel)"
}
