/*
 * Converts between a JSON object with the keys data, message, status and totalCounts and a
 * RatingModel. fromJson accepts the keys in any order and records in a bitmask which ones it saw.
 * When all four arrived it calls the constructor directly; otherwise it uses a cached reflective
 * constructor that lets the class supply its own defaults for the missing ones. toJson always
 * writes all four keys, in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RatingModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RatingModel>() {
    /**
     * The index of each name here is what selectName returns, so the when branches in fromJson
     * must keep this same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status", "totalCounts")

    private val dataAdapter: JsonAdapter<List<Category>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Category::class.java), emptySet(), "data")

    private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    /**
     * Both status and totalCounts use this adapter, since both are Int.
     */
    private val statusAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

    /**
     * The reflective constructor is looked up on the first incomplete object and reused after
     * that; it is volatile so that other threads see the cached value.
     */
    @Volatile
    private var constructorRef: Constructor<RatingModel>? = null

    override fun fromJson(reader: JsonReader): RatingModel {
        var data_: List<Category>? = null
        var message: String? = null
        var status: Int? = 0
        var totalCounts: Int? = 0
        // All bits start set, and each key that is read clears its own bit, so a bit still set
        // afterwards marks a missing key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is rejected with an error that names both the Kotlin property
                    // and the JSON key.
                    data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
                        reader)
                    // A repeated key overwrites the earlier value, and clearing a bit that is
                    // already clear changes nothing.
                    mask0 = mask0 and 0x000001.inv()
                }
                1 -> {
                    message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                        "message", reader)
                    mask0 = mask0 and 0x000002.inv()
                }
                2 -> {
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                    reader)
                    mask0 = mask0 and 0x000004.inv()
                }
                3 -> {
                    totalCounts = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCounts",
                        "totalCounts", reader)
                    mask0 = mask0 and 0x000008.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Here only the low four bits are cleared, which means every key arrived: -1 with bits 1,
        // 2, 4 and 8 cleared is 0xfffffff0.
        return if (mask0 == 0xfffffff0.toInt()) {
            RatingModel(
                data_!!,
                message!!,
                status!!,
                totalCounts!!,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
            RatingModel::class.java.getDeclaredConstructor(List::class.java,String::class.java,Int::class.java,
                Int::class.java,Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            // The mask tells the constructor which arguments to replace with defaults. If only
            // data and message arrived, mask0 is 0xfffffffc, so status and totalCounts take the
            // class defaults instead of the 0 held in the locals. The trailing null fills the
            // marker parameter.
            localConstructor.newInstance(
                data_,
                message,
                status,
                totalCounts,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws instead of being written as JSON null; callers who need null output must
     * wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: RatingModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)

        writer.name("message")
        messageAdapter.toJson(writer, value_.message)

        writer.name("status")
        statusAdapter.toJson(writer, value_.status)

        writer.name("totalCounts")
        statusAdapter.toJson(writer, value_.totalCounts)

        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("RatingModel")
        append(')')
    }
}
