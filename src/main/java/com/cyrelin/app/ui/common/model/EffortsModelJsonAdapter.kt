/*
 * Converts between EffortsModel and JSON objects that carry an "efforts" list, a "message" and a
 * "status". Each list element is converted by whatever adapter the Moshi instance supplies for
 * Effort. fromJson tracks the three keys in a bitmask and uses the primary constructor only when
 * all three are present, otherwise the reflective defaults constructor. toJson writes the keys in
 * a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class EffortsModelJsonAdapter(
    moshi: Moshi
) : com.squareup.moshi.JsonAdapter<EffortsModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("efforts", "message", "status")

    /**
     * Built from the parameterised List<Effort> type. An empty JSON array yields an empty list,
     * and JSON null yields a null property.
     */
    private val nullableListOfEffortAdapter: com.squareup.moshi.JsonAdapter<List<Effort>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Effort::class.java),
        emptySet(), "efforts")

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val nullableIntAdapter: com.squareup.moshi.JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<EffortsModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EffortsModel)"

    override fun fromJson(reader: JsonReader): EffortsModel {
        var efforts: List<Effort>? = null
        var message: String? = null
        var status: Int? = null
        // Three keys give three bits. When all are present the mask is -1 - 1 - 2 - 4 = -8, which
        // is the value tested after endObject.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    efforts = nullableListOfEffortAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // status is read as an Int, so a number with a fractional part or outside Int
                    // range makes this read throw instead of being truncated.
                    status = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All bits cleared: every property was present, so the primary constructor applies
        return if (mask0 == -8) {
            EffortsModel(
                efforts = efforts,
                message = message,
                status = status
            )
        } else {
            // Cached after the first object that lacks any of the three keys, so later partial
            // objects skip the reflective lookup.
            val localConstructor = constructorRef ?:
            EffortsModel::class.java.getDeclaredConstructor(List::class.java,
                String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            localConstructor.newInstance(
                efforts,
                message,
                status,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EffortsModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output key order is always efforts, message, status, whatever order the input used.
        writer.beginObject()
        writer.name("efforts")
        nullableListOfEffortAdapter.toJson(writer, value.efforts)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
