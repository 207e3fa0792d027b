/*
 * Maps Gender to and from a JSON object with "id" and "name", both read and written through one
 * nullable String adapter. fromJson marks each key it sees in a bit mask. It builds the object
 * directly when both keys appear, and otherwise through the cached Kotlin defaults constructor, so
 * missing keys stay null.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** ktlint-disable max-line-length */
/** ktlint-disable no-consecutive-blank-lines */
/** ktlint-disable no-blank-line-before-rbrace */
/** ktlint-disable trailing-comma-on-call-site */
/** ktlint-disable trailing-comma-on-declaration-site */
class GenderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Gender>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<Gender>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"Gender"})"

    override fun fromJson(reader: JsonReader): Gender {
        reader.beginObject()
        var idValue1: String? = null
        var nameValue2: String? = null
        // Each bit cleared marks a property present in the JSON; the others take their defaults
        var mask0 = -1

        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> {
                idValue1 = this.stringAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffffe.toInt()
            }
            1 -> {
                nameValue2 = this.stringAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffffd.toInt()
            }
            -1 -> {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // With no keys at all the mask stays -1 and the reflective path runs, giving id and name
        // their null defaults. A JSON null value gives the same result but clears its bit.
        if (mask0 == 0xfffffffc.toInt()) {
            return Gender(idValue1, nameValue2)
        } else {
            // The lookup names the two String parameters, the int mask and the marker. Once found,
            // it is reused by every later call.
            val localConstructor: Constructor<Gender> = this.constructorRef
                    ?: Gender::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(idValue1, nameValue2, mask0, null)
        }
    }

    /**
     * Both keys are always written, id before name.
     */
    override fun toJson(writer: JsonWriter, value_: Gender?) {
        if(value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
