/*
 * Converts between CustomFieldModel and JSON objects with "data" and "message" keys, using a
 * CustomizedField list adapter for the list and a String adapter for the text. fromJson records in
 * a bitmask which keys appeared. When both keys appear it calls the primary constructor; otherwise
 * it calls, by reflection, the Kotlin defaults constructor, so absent keys keep their declared
 * defaults. toJson writes both keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CustomFieldModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomFieldModel>() {
    /**
     * The position of each name is the index that selectName returns and also the bit that
     * fromJson clears, so the names, the when branches and the masks must stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message")

    private val listOfCustomizedFieldAdapter: JsonAdapter<List<CustomizedField>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CustomizedField::class.java),
            emptySet(), "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    @Volatile
    private var constructorRef: Constructor<CustomFieldModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CustomFieldModel)"

    override fun fromJson(reader: JsonReader): CustomFieldModel {
        var data: List<CustomizedField>? = null
        var message: String? = null
        // Starts with every bit set, and reading key i clears bit i. A key given as JSON null
        // still counts as present, so null is passed explicitly instead of the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = listOfCustomizedFieldAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Keys outside options are discarded together with their whole value, nested
                    // or not, so extra fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All bits cleared: every property was present, so the primary constructor applies
        return if (mask0 == -4) {
            CustomFieldModel(
                data = data,
                message = message
            )
        } else {
            // The defaults constructor takes the properties, the int mask and a marker passed as
            // null. It is looked up once and cached; two threads racing here only store equivalent
            // Constructor objects.
            val localConstructor = constructorRef ?:
            CustomFieldModel::class.java.getDeclaredConstructor(List::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                data,
                message,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CustomFieldModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfCustomizedFieldAdapter.toJson(writer, value.data)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
