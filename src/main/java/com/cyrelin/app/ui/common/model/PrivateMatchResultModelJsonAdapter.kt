/*
 * Reads and writes PrivateMatchResultModel as a JSON object with "message" and "data" keys,
 * handing each value to an adapter obtained from Moshi. fromJson records in a bitmask which keys
 * appeared. It builds the model directly when both keys appeared, or otherwise through a
 * reflectively found constructor that takes the mask. The only state kept across calls is that
 * cached constructor.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PrivateMatchResultModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PrivateMatchResultModel>() {
    /**
     * selectName returns the position in this list, so 0 is message and 1 is data; reordering it
     * means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "data")

    private val messageAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "message"
        )

    private val dataAdapter: JsonAdapter<Challenge> =
        moshi.adapter(
            Challenge::class.java,
            emptySet(),
            "data"
        )

    @Volatile
    private var constructorRef: Constructor<PrivateMatchResultModel>? = null

    override fun fromJson(reader: JsonReader): PrivateMatchResultModel {
        var message: String? = null
        var data: Challenge? = null

        reader.beginObject()
        // Starts with every bit set, and each key read clears its bit, so reading both keys gives
        // 3.inv(), which is -4.
        var mask = -1
        while (reader.hasNext()) { when (reader.selectName(options)) { -1 -> { reader.skipName(); reader.skipValue()
                }

                // A JSON null for either key throws here instead of falling back to a constructor
                // default.
                0 -> { message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "message",
                    "message",
                    reader
                )
                    mask = mask and 1.inv() }

                1 -> { data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "data_",
                    "data",
                    reader
                )
                    mask = mask and 2.inv() } } }
        reader.endObject()
        // All bits cleared means every property was present in the JSON
        return if (mask == 3.inv()) {
            PrivateMatchResultModel(
                message = message as String,
                data = data as Challenge
            )
        } else {
            // Reached when a key was missing. For example, a body with only "message" leaves mask
            // -2, whose set bit 1 tells the constructor to default data. The lookup is cached, and
            // a race between threads only repeats it.
            val localConstructor: Constructor<PrivateMatchResultModel> = constructorRef
                ?: PrivateMatchResultModel::class.java.getDeclaredConstructor(String::class.java,
                    Challenge::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            localConstructor.newInstance(message, data, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PrivateMatchResultModel?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("message")
        messageAdapter.toJson(writer, value.message)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PrivateMatchResultModel)"
}
