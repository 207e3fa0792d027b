/*
 * Reads and writes ZalneBexRequest as a JSON object whose "type" string and "info_id" integer map
 * to the properties type and id. fromJson collects both values and treats type as optional with a
 * default and id as required. It then chooses between the plain constructor and a reflective one
 * that applies defaults according to a bit mask. toJson writes both fields under their JSON names.
 */
package com.cyrelin.app.ui.home.train.functional.training

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ZalneBexRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZalneBexRequest>() {
    /**
     * selectName returns 0 for "type", 1 for "info_id" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "info_id")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "id")

    @Volatile
    private var constructorRef: Constructor<ZalneBexRequest>? = null

    override fun toString(): String =
            "GeneratedJsonAdapter(ZalneBexRequest)"

    override fun fromJson(reader: JsonReader): ZalneBexRequest {
        var type: String? = null
        var id: Int? = null
        // Only bit 0, for type, is ever cleared; id has no default, so it has no bit that changes.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for type throws instead of falling back to the default.
                0 -> {
                    // type
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // Reading info_id leaves the mask alone, since id must be present whichever
                // constructor runs.
                1 -> {
                    // id
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "info_id",
                            reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"type":"a","info_id":5} clears bit 0 and takes the direct call, while
        // {"info_id":5} keeps -1 and goes the reflective way with type defaulted.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ZalneBexRequest(
                type = type as String,
                id = id ?: throw Util.missingProperty("id", "info_id", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            ZalneBexRequest::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // A missing info_id throws missingProperty before the constructor runs, so leaving out
            // id fails on both paths.
            localConstructor.newInstance(
                type,
                id ?: throw Util.missingProperty("id", "info_id", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ZalneBexRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        // Written under the JSON name rather than the property name, which matches the name
        // fromJson looks for.
        writer.name("info_id")
        intAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
