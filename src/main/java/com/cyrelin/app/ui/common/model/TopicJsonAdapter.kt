/*
 * Converts Topic to and from a JSON object with seven keys, all of them nullable. fromJson starts
 * every property at null, fills in those whose keys appear, and then calls the Topic constructor
 * directly with all seven values, so no presence mask or reflective constructor is needed. toJson
 * writes the keys in the same fixed order through the shared Int and String adapters.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TopicJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Topic>() {
    /**
     * selectName returns the index of the matching name here, from 0 to 6, and the when branches
     * in fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "createdby", "createdon", "id", "modifiedby", "modifiedon", "name", "rowstatus"
    )

    /**
     * Nullable integer adapter.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "createdby")

    /**
     * Nullable string adapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "createdon")

    /**
     * Reads a Topic from a JSON object.
     *
     * @param reader JsonReader
     * @return the parsed Topic
     */
    override fun fromJson(reader: JsonReader): Topic {
        reader.beginObject()
        var createdby: Int? = null
        var createdon: String? = null
        var id: Int? = null
        var modifiedby: String? = null
        var modifiedon: String? = null
        var name: String? = null
        var rowstatus: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A missing key and an explicit JSON null both leave the property null, and a
                // repeated key keeps the last value.
                0 -> createdby = integerAdapter.fromJson(reader)
                1 -> createdon = stringAdapter.fromJson(reader)
                2 -> id = integerAdapter.fromJson(reader)
                3 -> modifiedby = stringAdapter.fromJson(reader)
                4 -> modifiedon = stringAdapter.fromJson(reader)
                5 -> name = stringAdapter.fromJson(reader)
                6 -> rowstatus = integerAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped along with its whole value, including any nested
                    // object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Topic(
            createdby = createdby,
            createdon = createdon,
            id = id,
            modifiedby = modifiedby,
            modifiedon = modifiedon,
            name = name,
            rowstatus = rowstatus
        )
    }

    /**
     * Writes [value] as a JSON object.
     *
     * @param writer JsonWriter
     * @param value Topic?
     */
    override fun toJson(writer: JsonWriter, value: Topic?) {
        // Only a null Topic is rejected here, while null properties are passed to the writer as
        // null values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("createdby")
        integerAdapter.toJson(writer, value.createdby)
        writer.name("createdon")
        stringAdapter.toJson(writer, value.createdon)
        writer.name("id")
        integerAdapter.toJson(writer, value.id)
        writer.name("modifiedby")
        stringAdapter.toJson(writer, value.modifiedby)
        writer.name("modifiedon")
        stringAdapter.toJson(writer, value.modifiedon)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("rowstatus")
        integerAdapter.toJson(writer, value.rowstatus)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("Topic")
        append(')')
    }
}
