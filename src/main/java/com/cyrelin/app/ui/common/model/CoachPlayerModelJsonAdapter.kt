/*
 * Reads and writes CoachPlayerModel as a JSON object with the keys "data", "message" and "status".
 * Its data value is a list of CoachPlayer, decoded by whatever adapter Moshi supplies for that
 * list type. fromJson records the keys it sees in a bitmask. A complete object goes to the plain
 * constructor, and a partial one goes to a cached reflective constructor that fills absent
 * properties with their Kotlin defaults. toJson emits the three keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoachPlayerModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoachPlayerModel>() {
    /**
     * The position in this list is the index selectName returns. Unknown keys give -1 and are
     * skipped together with their values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

    private val dataAdapter: JsonAdapter<List<CoachPlayer>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CoachPlayer::class.java),
            emptySet(), "data")

    private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<CoachPlayerModel>? = null

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("CoachPlayerModel").append(')')
        }

    override fun fromJson(reader: JsonReader): CoachPlayerModel {
        var data: List<CoachPlayer>? = null
        var message: String? = null
        var status: Int? = null
        // Bit 0 is data, bit 1 is message and bit 2 is status. Each bit is cleared when its key is
        // read, even if the value is JSON null.
        var `_mask0` = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    `_mask0` = `_mask0` and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    message = messageAdapter.fromJson(reader)
                    `_mask0` = `_mask0` and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    status = statusAdapter.fromJson(reader)
                    `_mask0` = `_mask0` and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an empty object {} leaves the mask at -1, so every property takes its default
        // through the reflective path.
        if (`_mask0` == 0xFFFFFFF8.toInt()) {
            return CoachPlayerModel(
                data = data,
                message = message,
                status = status
            )
        } else {
            var localConstructor: Constructor<CoachPlayerModel>? = this.constructorRef
            if (localConstructor == null) {
                localConstructor = CoachPlayerModel::class.java.getDeclaredConstructor(
                    List::class.java, String::class.java, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // The !! cannot fail, because localConstructor was assigned just above whenever it was
            // null. newInstance gets the three values, the mask and null for the marker parameter.
            return localConstructor!!.newInstance(
                data,
                message,
                status,
                `_mask0`,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CoachPlayerModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // The list is written through dataAdapter, so the format of each element follows the
        // adapter Moshi holds for CoachPlayer.
        dataAdapter.toJson(writer, value_.data)
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
