/*
 * Converts SchoolDivisionModel to and from a JSON object with the keys data, message and status.
 * fromJson reads the keys in any order and skips unknown ones. For each known key it clears bit 0,
 * 1 or 2 of a mask, and it accepts explicit nulls for all three. With all three seen it calls the
 * primary constructor. Otherwise it calls a constructor found by reflection and cached in
 * constructorRef, which takes the mask so that absent keys get their defaults. toJson writes the
 * three keys in a fixed order and throws on a null model.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SchoolDivisionModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SchoolDivisionModel>() {
    /**
     * selectName returns 0, 1 and 2 for these names in this order, matching the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

    private val dataAdapter: JsonAdapter<List<SchoolFilter>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        SchoolFilter::class.java), emptySet(), "data")

    private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "message")

    private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<SchoolDivisionModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "SchoolDivisionModel" + ")"

    override fun fromJson(reader: JsonReader): SchoolDivisionModel {
        var localConstructor: Constructor<SchoolDivisionModel>? = constructorRef
        // Starting at -1 sets every bit; when all three keys appear the mask ends at 0xfffffff8,
        // the value the primary-constructor check compares against.
        var mask0 = -1
        reader.beginObject()
        var data: List<SchoolFilter>? = null
        var message: String? = null
        var status: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    data = dataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    message = messageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    status = statusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Every property was read: use the primary constructor, else the defaults constructor
        return if (mask0 == 0xfffffff8.toInt()) {
            SchoolDivisionModel(
                data = data,
                message = message,
                status = status
            )
        } else {
            // Example: a body with only status leaves the mask at 0xfffffffb, with bits 0 and 1
            // still set, so data and message take their defaults.
            val localConstructor0 = localConstructor ?: Util.DEFAULT_CONSTRUCTOR_MARKER.let {
                localConstructor =
                    SchoolDivisionModel::class.java.getDeclaredConstructor(List::class.java,
                        String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
                localConstructor!!
            }
            localConstructor0.newInstance(data, message, status, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SchoolDivisionModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("message")
        messageAdapter.toJson(writer, value.message)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
