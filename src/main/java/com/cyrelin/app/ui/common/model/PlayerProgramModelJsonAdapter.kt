/*
 * Converts PlayerProgramModel to and from JSON with Moshi for the keys getResourceProgram, message
 * and status. fromJson reads each known key with its own nullable adapter, clears that key's bit
 * in a mask and skips unknown keys. The mask then selects the plain constructor or a reflective
 * defaults constructor cached in constructorRef. toJson always writes the three keys in options
 * order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlayerProgramModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayerProgramModel>() {
    /**
     * Indexes 0, 1 and 2 here are the selectName results tested below and bits 0, 1 and 2 of the
     * mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("getResourceProgram", "message", "status")

    /**
     * The nested object is delegated to whatever adapter Moshi supplies for GetResourceProgram.
     */
    private val nullableGetResourceProgramAdapter: JsonAdapter<GetResourceProgram?> = moshi.adapter(GetResourceProgram::class.java, emptySet(), "getResourceProgram")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<PlayerProgramModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PlayerProgramModel)"

    override fun fromJson(reader: JsonReader): PlayerProgramModel {
        reader.beginObject()
        var getResourceProgram: GetResourceProgram? = null
        var message: String? = null
        var status: Int? = null
        // A cleared bit marks a property read from the JSON; set bits take the constructor default
        var mask = -1
        while (reader.hasNext()) {
            val selectName = reader.selectName(options)
            // selectName returns -1 for any key not in options; both name and value are consumed
            // so the reader stays on the next key.
            if (selectName == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (selectName == 0) {
                getResourceProgram = nullableGetResourceProgramAdapter.fromJson(reader)
                mask = (mask and -2)
            } else if (selectName == 1) {
                message = nullableStringAdapter.fromJson(reader)
                mask = (mask and -3)
            } else if (selectName == 2) {
                status = nullableIntAdapter.fromJson(reader)
                mask = (mask and -5)
            }
        }
        reader.endObject()
        // -8 means bits 0 to 2 are all clear, so all three keys appeared. Example: only status
        // present gives -1 and -5 = -5, which takes the reflective path so the other two get their
        // declared defaults.
        if (mask == -8) {
            return PlayerProgramModel(getResourceProgram, message, status)
        }
        var constructor = constructorRef
        if (constructor == null) {
            val declared = PlayerProgramModel::class.java.getDeclaredConstructor(GetResourceProgram::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = declared
            constructor = declared
        }
        // The trailing null fills the marker parameter, which only distinguishes this constructor
        // from the plain one.
        return constructor!!.newInstance(getResourceProgram, message, status, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: PlayerProgramModel?) {
        var model = value_
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("getResourceProgram")
        nullableGetResourceProgramAdapter.toJson(writer, model.getResourceProgram)
        writer.name("message")
        nullableStringAdapter.toJson(writer, model.message)
        writer.name("status")
        nullableIntAdapter.toJson(writer, model.status)
        writer.endObject()
    }
}
