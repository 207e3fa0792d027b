/*
 * Converts SignUpModel to and from JSON for Moshi. It reads the message and register_data keys and
 * hands the nested object to the SignUpData adapter that Moshi supplies. It skips unknown keys and
 * throws on an explicit JSON null. A key that is missing takes the class default: an empty message
 * or an empty SignUpData. toJson always writes both keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.unexpectedNull

class SignUpModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpModel>() {
    /**
     * Index 0 selects message and index 1 selects register_data in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message",
            "register_data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")

    /**
     * Moshi chooses the nested adapter, so register_data is parsed under SignUpData's own rules.
     */
    private val signUpDataAdapter: JsonAdapter<SignUpData> = moshi.adapter(SignUpData::class.java,
            emptySet(), "signUpData")

    override fun fromJson(reader: JsonReader): SignUpModel {
        var message: String? = null
        var signUpData: SignUpData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = stringAdapter.fromJson(reader) ?: throw unexpectedNull("message",
                        "message", reader)
                // "register_data": null throws, but leaving out register_data yields SignUpData()
                // with all defaults.
                1 -> signUpData = signUpDataAdapter.fromJson(reader) ?:
                        throw unexpectedNull("signUpData", "register_data", reader)
                -1 -> {
                    // Any other top-level key is dropped with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Properties absent from the JSON take the constructor defaults
        return SignUpModel(
            message = message ?: "",
            signUpData = signUpData ?: SignUpData(),
        )
    }

    /**
     * A null model throws here, while a present model always writes both keys, including a
     * default, empty register_data object.
     */
    override fun toJson(writer: JsonWriter, value_: SignUpModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("register_data")
        signUpDataAdapter.toJson(writer, value_.signUpData)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SignUpModel").append(')')
    }
}
