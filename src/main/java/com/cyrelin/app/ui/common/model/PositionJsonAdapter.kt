/*
 * Converts Position to and from JSON with Moshi. Unlike the neighbouring adapters, id and name use
 * non-null adapters and fail the read on a null value, while type accepts null. An absent key
 * instead leaves its mask bit set, so the constructor default applies.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Position>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type")

    /**
     * Int::class.java requests Moshi's primitive int adapter rather than the boxed one.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<Position>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Position)"

    override fun fromJson(reader: JsonReader): Position {
        val constructor: Constructor<Position>
        reader.beginObject()
        var id: Int? = 0
        // A cleared bit marks a property read from the JSON; set bits take the constructor default
        var mask = -1
        var name: String? = null
        var type: String? = null
        while (reader.hasNext()) {
            val selectName = reader.selectName(options)
            if (selectName == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (selectName == 0) {
                id = intAdapter.fromJson(reader)
                // A null result for id or name raises Moshi's unexpected-null error naming both
                // the property and the JSON key.
                if (id == null) {
                    throw Util.unexpectedNull("id", "id", reader)
                }
                mask = (mask and -2)
            } else if (selectName == 1) {
                name = stringAdapter.fromJson(reader)
                if (name == null) {
                    throw Util.unexpectedNull("name", "name", reader)
                }
                mask = (mask and -3)
            } else if (selectName == 2) {
                type = nullableStringAdapter.fromJson(reader)
                mask = (mask and -5)
            }
        }
        reader.endObject()
        // -8 means id, name and type were all read, and id and name passed their null checks, so
        // the casts hold.
        if (mask == -8) {
            return Position(id as Int, name as String, type)
        }
        // Example: {"id":5} leaves -1 and -2 = -2, so bits 1 and 2 stay set and the defaults
        // constructor supplies name as an empty string and type as null.
        var cached = constructorRef
        if (cached == null) {
            // id is looked up as primitive int to match the property, followed by the int mask and
            // the marker type.
            val declared = Position::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = declared
            constructor = declared
        } else {
            constructor = cached
        }
        return constructor.newInstance(id, name, type, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: Position?) {
        var position = value_
        if (position == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // id and name always write real values; type may write null, subject to the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, position.id)
        writer.name("name")
        stringAdapter.toJson(writer, position.name)
        writer.name("type")
        nullableStringAdapter.toJson(writer, position.type)
        writer.endObject()
    }
}
