/*
 * Converts between a JSON object with data and message keys and a ZalneBexModal. fromJson decodes
 * the list through a nested adapter for ZalneBex and the message through a String adapter. Each
 * key clears a bit in the mask, and the mask selects either the plain constructor or the cached
 * default-argument one. toJson writes both keys back in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ZalneBexModalJsonAdapter(moshi: Moshi) : JsonAdapter<ZalneBexModal>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message")

    /**
     * Obtained from moshi, so each list entry goes through whatever adapter moshi holds for
     * ZalneBex.
     */
    private val zalneBexAdapter: JsonAdapter<List<ZalneBex>> =
            moshi.adapter<List<ZalneBex>>(Types.newParameterizedType(List::class.java, ZalneBex::class.java),
                    emptySet(), "zalneBex")

    private val messageAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "message")

    /**
     * Filled on first use of the default-argument path and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<ZalneBexModal>? = null

    override fun fromJson(reader: JsonReader): ZalneBexModal {
        // Null is an acceptable starting value because both constructor parameters are reference
        // types.
        var zalneBex: List<ZalneBex>? = null
        var message: String? = null
        // Each bit still set marks a property that was absent and takes its default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for data or message throws; only a missing key falls back to the
                    // default.
                    zalneBex = zalneBexAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zalneBex", "data", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both low bits cleared means both keys arrived non-null.
        if (mask0 == 0xfffffffc.toInt()) {
            return ZalneBexModal(
                    zalneBex = zalneBex as List<ZalneBex>,
                    message = message as String
            )
        } else {
            // Example: {"message":"ok"} leaves mask0 at 0xfffffffe, so bit 0 stays set. The result
            // has an empty zalneBex list and the message "ok".
            val localConstructor: Constructor<ZalneBexModal> = this.constructorRef
                    ?: ZalneBexModal::class.java.getDeclaredConstructor(List::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    zalneBex,
                    message,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes both keys on every call, so the output reads back through the plain-constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: ZalneBexModal?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        zalneBexAdapter.toJson(writer, value_.zalneBex)

        writer.name("message")
        messageAdapter.toJson(writer, value_.message)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ZalneBexModal)"
}
