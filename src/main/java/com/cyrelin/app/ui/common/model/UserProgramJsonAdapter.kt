/*
 * Reads and writes UserProgram as a JSON object with thirteen snake_case keys. Reading matches
 * each key against a fixed options table and decodes values through two shared nullable adapters,
 * one for ints and one for strings. Each key that is read clears one bit of a mask, and unknown
 * keys are skipped. If all thirteen keys appeared, the primary constructor is called. Otherwise a
 * cached synthetic constructor receives the mask, so absent properties take their null defaults.
 * Writing passes every key to the writer in the same order, and the writer's own null handling
 * decides whether null values appear.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProgramJsonAdapter(moshi: Moshi) : JsonAdapter<UserProgram>() {
    /**
     * The option at index n clears bit 1 shl n in fromJson: conditioning is 0x1, and so on up to
     * user_id at index 12, which is 0x1000. This list, the when branches and the constructor
     * argument order have to change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conditioning", "createdon", "id",
            "length", "modifiedon", "program_goal", "program_name", "programs_id", "rowstatus",
            "spa", "strength", "type", "user_id")

    /**
     * Shared by all seven Int? properties. Unlike the user field in the UserModel adapter, a JSON
     * null here is stored rather than rejected.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "conditioning")

    /**
     * Shared by all six String? properties.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "createdon")

    @Volatile
    private var constructorRef: Constructor<UserProgram>? = null

    override fun fromJson(reader: JsonReader): UserProgram {
        reader.beginObject()
        // All ones at the start; a bit still set after the loop marks a key that never appeared.
        var mask: Int = -1
        var conditioning: Int? = null
        var createdon: String? = null
        var id: Int? = null
        var length: Int? = null
        var modifiedon: String? = null
        var program_goal: String? = null
        var program_name: String? = null
        var programs_id: Int? = null
        var rowstatus: String? = null
        var spa: Int? = null
        var strength: Int? = null
        var type: String? = null
        var user_id: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null still counts as present: the bit is cleared and null is stored,
                    // which equals the default anyway.
                    conditioning = intAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    createdon = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    id = intAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    length = intAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    modifiedon = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    program_goal = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    program_name = stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    programs_id = intAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    rowstatus = stringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    spa = intAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    strength = intAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    user_id = intAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader positioned at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffe000 is -1 with the low 13 bits cleared. For example, a payload that lacks only
        // spa leaves bit 9 set, giving mask 0xffffe200, so the reflective path builds the object.
        if (mask == 0xffffe000.toInt()) {
            // Every field was present, so the primary constructor can be used directly.
            return UserProgram(
                    conditioning = conditioning,
                    createdon = createdon,
                    id = id,
                    length = length,
                    modifiedon = modifiedon,
                    programGoal = program_goal,
                    programName = program_name,
                    programsId = programs_id,
                    rowstatus = rowstatus,
                    spa = spa,
                    strength = strength,
                    type = type,
                    userId = user_id
            )
        }

        // The parameter list is the thirteen property types in declaration order, then a primitive
        // int for the mask, then the marker type. If UserProgram's constructor signature changes,
        // this lookup fails at runtime.
        val localConstructor: Constructor<UserProgram>? =
                this.constructorRef ?: UserProgram::class.java.getDeclaredConstructor(
                        Int::class.javaObjectType, String::class.java,
                        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                        String::class.java, String::class.java, Int::class.javaObjectType,
                        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                        String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stored so that later reads with missing keys skip getDeclaredConstructor.
                    this.constructorRef = it
                }

        // Values are passed in declaration order, with null for keys that were absent. The mask
        // tells the constructor which of those to replace with defaults, and the final null fills
        // the marker slot.
        val result = localConstructor!!.newInstance(
                conditioning,
                createdon,
                id,
                length,
                modifiedon,
                program_goal,
                program_name,
                programs_id,
                rowstatus,
                spa,
                strength,
                type,
                user_id,
                mask,
                null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: UserProgram?) {
        // A null value throws; writing a nullable UserProgram requires the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        // Keys are written in the same order as the options table, so a round trip produces the
        // same key order.
        writer.name("conditioning")
        intAdapter.toJson(writer, value.conditioning)
        writer.name("createdon")
        stringAdapter.toJson(writer, value.createdon)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("length")
        intAdapter.toJson(writer, value.length)
        writer.name("modifiedon")
        stringAdapter.toJson(writer, value.modifiedon)
        writer.name("program_goal")
        stringAdapter.toJson(writer, value.programGoal)
        writer.name("program_name")
        stringAdapter.toJson(writer, value.programName)
        writer.name("programs_id")
        intAdapter.toJson(writer, value.programsId)
        writer.name("rowstatus")
        stringAdapter.toJson(writer, value.rowstatus)
        writer.name("spa")
        intAdapter.toJson(writer, value.spa)
        writer.name("strength")
        intAdapter.toJson(writer, value.strength)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.endObject()
    }

    /**
     * The 40 passed to buildString is only an initial capacity for the builder, not a length
     * limit.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("UserProgram").append(')')
    }
}
