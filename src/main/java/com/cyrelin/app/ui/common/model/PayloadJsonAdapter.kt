/*
 * Converts JSON objects to and from Payload for Moshi by reading and writing the single "type"
 * key; any other key is skipped.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<Payload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "type"
    )

    @Volatile
    private var constructorRef: Constructor<Payload>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Payload)"

    override fun fromJson(reader: JsonReader): Payload {
        var type: String? = null
        // Only bit 0 is used: -2 is -1 with that bit cleared, which means "type" was present, even
        // as null. An empty object, or one with only other keys, leaves -1, and with every bit set
        // the defaults constructor applies Payload's default for type.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
            }
        }
        reader.endObject()
        return if (mask0 == -2) {
            Payload(type)
        } else {
            // The constructor's types are the type parameter, the Int mask and the defaults
            // marker; it is found once and cached in constructorRef.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Payload> = constructorRef ?: Payload::class.java.getDeclaredConstructor(
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            localConstructor.newInstance(type, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Payload?) {
        // A null Payload throws; nullSafe() is the way to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
