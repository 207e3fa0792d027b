/*
 * Converts SignUpRequest to and from JSON for Moshi. fromJson reads the object key by key and
 * records in a bit mask which of the five keys it saw. It then builds the request through the
 * plain constructor when all five were present, or through Kotlin's defaults constructor when any
 * are missing. toJson writes the five properties in a fixed order, and both directions share one
 * String adapter.
 */
package com.cyrelin.app.ui.authentication.signup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SignUpRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignUpRequest>() {

    /**
     * This is filled on the first read that has a missing key and reused afterwards; because it is
     * volatile, another thread sees the stored constructor, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SignUpRequest>? = null

    /**
     * The order here fixes the indexes that selectName returns, from 0 for name to 4 for
     * club_code, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "email", "username", "password", "club_code"
    )

    /**
     * One adapter serves all five properties, since each of them is a String?.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): SignUpRequest? {
        // Each field read clears its bit; bits still set fall back to the default value.
        var mask0 = -1
        var name: String? = null
        var email: String? = null
        var userName: String? = null
        var password: String? = null
        var clubCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    email = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    userName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    password = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    clubCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1 and clearing bits 0x1 through 0x10 leaves ...11100000, which is -32, so
        // equality means every key was read.
        if (mask0 == -32) {
            // All five fields were present.
            return SignUpRequest(
                name = name, email = email, userName = userName, password = password,
                clubCode = clubCode
            )
        } else {
            // Use the synthetic defaults constructor for the missing fields.
            val localConstructor: Constructor<SignUpRequest> = this.constructorRef
                ?: SignUpRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // For example, JSON with only name and email gives mask0 = -1 & ~0x1 & ~0x2 = -4; the
            // set bits 0x4, 0x8 and 0x10 make userName, password and clubCode take their null
            // defaults, and the last null fills the marker parameter.
            return localConstructor.newInstance(
                name, email, userName, password, clubCode, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SignUpRequest?) {
        // A null value is refused here, so callers that need null output must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name goes to the writer before its value, in the same order as the options table.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("username")
        stringAdapter.toJson(writer, value.userName)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("club_code")
        stringAdapter.toJson(writer, value.clubCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SignUpRequest)"
}
