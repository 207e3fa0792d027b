/*
 * Converts between a JSON object with "data", "message" and "status" and a PlayerEvaluationModel.
 * fromJson reads each known key through an adapter for its type and marks the keys that appeared
 * in mask0. It then calls the plain constructor if all three keys appeared, or the cached
 * default-argument constructor if any is missing. toJson writes the three keys back in the same
 * order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class PlayerEvaluationModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlayerEvaluationModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

    /**
     * The adapter is built from a parameterized List type, so Moshi finds an adapter for the
     * element type and reads each array entry as a PlayerEvaluation. A JSON null gives a null
     * list.
     */
    private val listOfPlayerEvaluationAdapter: JsonAdapter<List<PlayerEvaluation>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PlayerEvaluation::class.java),
            emptySet(), "data")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<PlayerEvaluationModel>? = null

    override fun fromJson(reader: JsonReader): PlayerEvaluationModel {
        var data: List<PlayerEvaluation>? = null
        var message: String? = null
        var status: Int? = null
        // Bits 0, 1 and 2 stand for data, message and status in that order. Each bit is cleared
        // when its key is read, even if the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys go to -1 and are skipped along with their values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = listOfPlayerEvaluationAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11111110.toInt()
                }

                1 -> {
                    message = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11111101.toInt()
                }

                2 -> {
                    status = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11111011.toInt()
                }
            }
        }
        reader.endObject()
        // This matches only ...11111000, meaning all three keys were present. If status is
        // missing, mask0 stays ...11111100 with bit 2 set, so the else branch gives status its
        // declared default.
        if (mask0 == 0b11111111_11111111_11111111_11111000.toInt()) {
            return PlayerEvaluationModel(
                data,
                message,
                status,
            )
        } else {
            // Found once and then reused from constructorRef. The List, String and Integer
            // parameters are followed by the int mask and the marker, and this order must match
            // the class's parameters.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
            PlayerEvaluationModel::class.java.getDeclaredConstructor(List::class.java,
                String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java).also { constructorRef = it }
            return localConstructor.newInstance(
                data,
                message,
                status,
                mask0,
                null,
            )
        }
    }

    /**
     * A null argument throws. The three properties are written even when null, subject to the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PlayerEvaluationModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfPlayerEvaluationAdapter.toJson(writer, value_.data)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    /**
     * The capacity of 44 is a starting size that just fits the 43-character result.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("PlayerEvaluationModel").append(')')
    }
}
