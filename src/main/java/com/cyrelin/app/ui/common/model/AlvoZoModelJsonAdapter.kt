/*
 * Converts JSON objects with "data" and "message" keys to AlvoZoModel and back for Moshi, handing
 * each value to a per-property adapter built once from the Moshi instance. fromJson records which
 * keys arrived in a bit mask. If both keys arrived, it calls the primary constructor; otherwise it
 * calls a constructor that also takes the mask, found by reflection and cached in constructorRef.
 * toJson writes both keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlvoZoModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlvoZoModel>() {
    /**
     * The index order here must match the when branches in fromJson: "data" is 0 and "message" is
     * 1. Reordering one without the other would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message")

    private val dataAdapter: JsonAdapter<List<AlvoZo>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        AlvoZo::class.java), emptySet(), "data")

    private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "message")

    @Volatile
    private var constructorRef: Constructor<AlvoZoModel>? = null

    override fun fromJson(reader: JsonReader): AlvoZoModel {
        var data: List<AlvoZo>? = null
        var message: String? = null
        // Each cleared bit marks a property read from the JSON; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = messageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This fast path runs only when both keys were seen, because 0xffffffff with bits 0 and 1
        // cleared is 0xfffffffc. With only "message" present the mask is 0xfffffffd, and the set
        // bit 0 tells the constructor below to use data's declared default.
        return if (mask0 == 0xfffffffc.toInt()) {
            AlvoZoModel(
                data = data,
                message = message
            )
        } else {
            // The constructor is looked up once and reused, and concurrent first calls may each do
            // the lookup and store the same constructor. The final null passed below fills the
            // DEFAULT_CONSTRUCTOR_MARKER parameter.
            val localConstructor: Constructor<AlvoZoModel> = constructorRef ?:
            AlvoZoModel::class.java.getDeclaredConstructor(List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            localConstructor.newInstance(
                data,
                message,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AlvoZoModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)

        writer.name("message")
        messageAdapter.toJson(writer, value_.message)

        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("AlvoZoModel").append(')') }
}
