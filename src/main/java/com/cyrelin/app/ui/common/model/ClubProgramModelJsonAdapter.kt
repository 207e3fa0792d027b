/*
 * Converts between a JSON object with "data", "message" and "status" keys and a ClubProgramModel,
 * using Moshi. fromJson reads the keys in any order, hands each value to the adapter for its type
 * and clears one bit of a mask per key seen, skipping unknown keys. If all three keys appeared it
 * calls the plain constructor; otherwise a cached reflective constructor takes the mask so absent
 * properties get their defaults.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClubProgramModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClubProgramModel>() {

    /**
     * Filled on the first object that lacks a key, then reused; volatile so a constructor stored
     * by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<ClubProgramModel>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")
    private val dataAdapter: JsonAdapter<List<ClubProgram>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            ClubProgram::class.java
        ),
        emptySet(), "data"
    )
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    override fun fromJson(reader: JsonReader): ClubProgramModel {
        var data: List<ClubProgram>? = null
        var message: String? = null
        var status: Int? = null
        // A cleared bit marks a property that was read from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options (0 data, 1 message, 2 status) or -1 for
            // any other name.
            when (reader.selectName(options)) {
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    status = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // An unknown key's name and value are both consumed so the next hasNext sees
                    // the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 2 leaves -8; JSON with only data and status gives -1 & ~1 & ~4 = -6,
        // so the else branch runs and message takes its default.
        return if (mask0 == -8) {
            ClubProgramModel(
                data = data,
                message = message,
                status = status
            )
        } else {
            val localConstructor: Constructor<ClubProgramModel> = this.constructorRef ?:
                ClubProgramModel::class.java.getDeclaredConstructor(List::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The trailing null fills the marker parameter that sets this constructor apart from
            // the primary one.
            localConstructor.newInstance(
                data,
                message,
                status,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ClubProgramModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClubProgramModel)"
}
