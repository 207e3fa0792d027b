/*
 * Reads and writes ChangePasswordRequest as a JSON object with one key, new_password. The string
 * value itself is handled by Moshi's String adapter.
 */
package com.cyrelin.app.ui.profile.editprofile.chnagepassword

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ADAPTER Generated
 */
class ChangePasswordRequestJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ChangePasswordRequest>() {

        override fun toString(): String = "GeneratedJsonAdapter(ChangePasswordRequest)"
        /**
         * selectName returns 0 for new_password and -1 for any other key.
         */
        private val options: JsonReader.Options =
                JsonReader.Options.of("new_password")

        /**
         * The empty annotation set asks for the plain String adapter. "newPassword" is the
         * property name reported in error messages.
         */
        private val stringAdapter: JsonAdapter<String> = moshi.adapter(
                String::class.java,
                emptySet(), "newPassword"
        )


        override fun fromJson(reader: JsonReader): ChangePasswordRequest {

                // Stays null until the key is read. If the key appears more than once, the last
                // value wins.
                var _value: String? = null

                reader.beginObject()
                while (reader.hasNext()) {
                        when (reader.selectName(options)) {
                                0 -> {
                                        // An explicit JSON null fails here and names both the
                                        // Kotlin property and the JSON key.
                                        _value = stringAdapter.fromJson(
                                                reader
                                        ) ?: throw Util.unexpectedNull(
                                                "newPassword", "new_password", reader
                                        )
                                }
                                -1 -> {
                                        // Unknown keys are skipped, both the name and its value,
                                        // so extra fields in the object are ignored.
                                        reader.skipName()
                                        reader.skipValue()
                                }
                        }
                }
                reader.endObject()
                // Throws if the object never contained new_password.
                return ChangePasswordRequest(
                        newPassword = _value ?: throw Util.missingProperty(
                                "newPassword", "new_password", reader
                        )
                )
        }


        override fun toJson(writer: JsonWriter, value: ChangePasswordRequest?) {
                // Refuses null. A caller that needs to write nulls must wrap this adapter with
                // nullSafe().
                if (value == null)
                        throw NullPointerException(
                                "value_ was null! " +
                                        "Wrap in .nullSafe() to write nullable values."
                        )

                writer.beginObject()
                writer.name("new_password")
                stringAdapter.toJson(writer, value.newPassword)

                writer.endObject()
        }
}
