/*
 * Converts SchoolFieldData to and from a JSON object keyed school_checklist_id, user_school_id and
 * value. One Int? adapter serves both id keys. value goes through Moshi's adapter for Any, so it
 * can hold any JSON value. fromJson clears a mask bit for each key it reads and uses the primary
 * constructor only when all three keys were present. Otherwise it uses a constructor found by
 * reflection and cached in constructorRef, which fills absent properties from their defaults.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SchoolFieldDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SchoolFieldData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("school_checklist_id",
        "user_school_id",
        "value")

    /**
     * Shared by school_checklist_id and user_school_id in both fromJson and toJson, as both are
     * nullable Int.
     */
    private val schoolChecklistIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "schoolChecklistId")

    /**
     * Moshi's Any adapter yields maps, lists, strings, booleans, null or, for any JSON number, a
     * Double, so an integer value such as 3 is read back as 3.0.
     */
    private val valueAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "value")

    @Volatile
    private var constructorRef: Constructor<SchoolFieldData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "SchoolFieldData" + ")"

    override fun fromJson(reader: JsonReader): SchoolFieldData {
        var localConstructor: Constructor<SchoolFieldData>? = constructorRef
        var mask0 = -1
        reader.beginObject()
        var schoolChecklistId: Int? = null
        var userSchoolId: Int? = null
        var value: Any? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    schoolChecklistId = schoolChecklistIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    userSchoolId = schoolChecklistIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    value = valueAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Every property was read: use the primary constructor, else the defaults constructor
        return if (mask0 == 0xfffffff8.toInt()) {
            SchoolFieldData(
                schoolChecklistId = schoolChecklistId,
                userSchoolId = userSchoolId,
                value = value
            )
        } else {
            // Example: a body with only value leaves the mask at 0xfffffffb, with bits 0 and 1
            // still set, so both ids take their defaults.
            val localConstructor0 = localConstructor ?: Util.DEFAULT_CONSTRUCTOR_MARKER.let {
                localConstructor =
                    SchoolFieldData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        Int::class.javaObjectType, Any::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
                localConstructor!!
            }
            localConstructor0.newInstance(schoolChecklistId, userSchoolId, value, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SchoolFieldData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("school_checklist_id")
        schoolChecklistIdAdapter.toJson(writer, value.schoolChecklistId)
        writer.name("user_school_id")
        schoolChecklistIdAdapter.toJson(writer, value.userSchoolId)
        writer.name("value")
        valueAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
