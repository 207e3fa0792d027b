/*
 * Reads and writes SchoolData as a JSON object with the keys field_data, id, name and sort, using
 * one child adapter per value type. fromJson walks the keys in any order and marks each known key
 * it meets by clearing one bit of a mask. It calls the primary constructor when all four keys were
 * seen. Otherwise it calls a constructor found by reflection that takes the mask; it is looked up
 * on first need and kept in constructorRef for later calls. toJson writes the four keys back in a
 * fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SchoolDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SchoolData>() {
    /**
     * The order of these names sets the index selectName returns, so the branches 0 to 3 in
     * fromJson must stay in step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("field_data",
        "id",
        "name",
        "sort")

    private val fieldDataAdapter: JsonAdapter<List<FieldData>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        FieldData::class.java), emptySet(), "fieldData")

    /**
     * Also used for sort, since both are nullable Int values.
     */
    private val idAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "id")

    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    @Volatile
    private var constructorRef: Constructor<SchoolData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "SchoolData" + ")"

    override fun fromJson(reader: JsonReader): SchoolData {
        var localConstructor: Constructor<SchoolData>? = constructorRef
        // All bits start set; reading field_data, id, name or sort clears bit 0, 1, 2 or 3, so a
        // bit still set at the end means that key was absent.
        var mask0 = -1
        reader.beginObject()
        var fieldData: List<FieldData>? = null
        var id: Int? = null
        var name: String? = null
        var sort: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    fieldData = fieldDataAdapter.fromJson(reader)
                    // An explicit JSON null for field_data is rejected here, whereas a missing key
                    // leaves bit 0 set and goes down the defaults path.
                    if (fieldData == null) {
                        throw Util.unexpectedNull("fieldData", "field_data", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    id = idAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    name = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    sort = idAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Every property was read: use the primary constructor, else the defaults constructor
        return if (mask0 == 0xfffffff0.toInt()) {
            SchoolData(
                fieldData = fieldData!!,
                id = id,
                name = name,
                sort = sort
            )
        } else {
            // Example: a body with only id and name leaves the mask at 0xfffffff9, with bits 0 and
            // 3 still set, so the constructor takes fieldData and sort from their defaults.
            val localConstructor0 = localConstructor ?: Util.DEFAULT_CONSTRUCTOR_MARKER.let {
                localConstructor =
                    SchoolData::class.java.getDeclaredConstructor(List::class.java,
                        Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
                localConstructor!!
            }
            localConstructor0.newInstance(fieldData, id, name, sort, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SchoolData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("field_data")
        fieldDataAdapter.toJson(writer, value.fieldData)
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("sort")
        idAdapter.toJson(writer, value.sort)
        writer.endObject()
    }
}
