/*
 * Reads and writes CreateProgramRequest as a JSON object through two adapters taken from the Moshi
 * instance at construction. fromJson matches each key against options by index, stores the value,
 * clears that field's bit in a mask and skips unknown keys. The mask then picks either the primary
 * constructor or a cached reflective one that fills absent fields with their defaults. toJson
 * writes all eight keys in a fixed order. The options order, the when branches, the mask bits and
 * the constructor parameter list must be changed together.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateProgramRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateProgramRequest>() {


    /**
     * Position in this list is the index selectName returns, so inserting a name shifts every
     * later branch and mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("conditioning", "length", "program_name", "spa", "strength", "program_id",
        "type", "program_goal")

    /**
     * Boxed Integer adapter shared by all five Int fields; the name argument is used in Moshi's
     * error messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "conditioning")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "programName")

    /**
     * Cached on first use; if two threads race, both look up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CreateProgramRequest>? = null

    override fun fromJson(reader: JsonReader): CreateProgramRequest {
        var conditioning: Int?
        var length: Int?
        var programName: String?
        var spa: Int?
        var strength: Int?
        var programId: Int?
        var type: String?
        var programGoal: String?

        conditioning = null
        length = null
        programName = null
        spa = null
        strength = null
        programId = null
        type = null
        programGoal = null

        // -1 has every bit set. Bit n is cleared when the key at options index n is read; clearing
        // it again on a repeated key is harmless, and the later value wins.
        var mask0 = -1
        reader.beginObject()
        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> {
                    conditioning = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    length = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    programName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    spa = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()

                }
                4 -> {
                    strength = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    programId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()

                }
                6 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    programGoal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()

                }
                -1 -> {
                    // Consumes both the name and the value so the loop resumes at the next member.
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // Equal only when bits 0 to 7 were all cleared, that is, when all eight keys appeared.
        // Example: {"length":5} leaves 0xFFFFFFFD, so the reflective path runs.
        return if (mask0 == 0xFFFFFF00.toInt()) {
            CreateProgramRequest(
                conditioning = conditioning,
                length = length,
                programName = programName,
                spa = spa,
                strength = strength,
                programId = programId,
                type = type,
                programGoal = programGoal
            )
        } else {
            // Kotlin's default-arguments constructor takes the eight property types, then an Int
            // whose set bits mark parameters to default, then a marker slot that is passed as
            // null.
            val constructorRef: Constructor<CreateProgramRequest> =
                this.constructorRef ?:  CreateProgramRequest::class.java
                    .getDeclaredConstructor(
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorRef = it
                    }
            constructorRef.newInstance(
                conditioning,
                length,
                programName,
                spa,
                strength,
                programId,
                type,
                programGoal,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected; nullSafe() is the way to emit JSON null.
     */
    override fun toJson(writer: JsonWriter, value: CreateProgramRequest?) {
        if(value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still named here; the writer's serializeNulls setting decides
        // whether they appear as null or are dropped.
        writer.beginObject()
        writer.name("conditioning")
        nullableIntAdapter.toJson(writer, value.conditioning)

        writer.name("length")
        nullableIntAdapter.toJson(writer, value.length)
        writer.name("program_name")
        nullableStringAdapter.toJson(writer, value.programName)
        writer.name("spa")
        nullableIntAdapter.toJson(writer, value.spa)

        writer.name("strength")
        nullableIntAdapter.toJson(writer, value.strength)
        writer.name("program_id")
        nullableIntAdapter.toJson(writer, value.programId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("program_goal")
        nullableStringAdapter.toJson(writer, value.programGoal)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CreateProgramRequest)"
    }
}
