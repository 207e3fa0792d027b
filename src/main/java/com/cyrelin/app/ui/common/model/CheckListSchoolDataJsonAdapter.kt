/*
 * Reads and writes CheckListSchoolData as a JSON object with the keys sort and user_school_id.
 * fromJson clears bit 0 or bit 1 of a mask as each key arrives. When both bits are clear it calls
 * the constructor directly, and otherwise it passes the mask to the reflective default-argument
 * constructor cached in constructorRef. toJson writes both keys in that order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckListSchoolDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckListSchoolData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sort", "user_school_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "sort")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "userSchoolId")

    @Volatile
    private var constructorRef: Constructor<CheckListSchoolData>? = null

    override fun fromJson(reader: JsonReader): CheckListSchoolData {
        var sort: String? = null
        var userSchoolId: Int? = null
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sort = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    userSchoolId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc needs both bits clear; with only sort present the mask stays 0xfffffffe, and
        // since both declared defaults are null the result holds the same values a direct call
        // with a null userSchoolId would.
        if (mask == 0xfffffffc.toInt()) {
            return CheckListSchoolData(
                sort = sort,
                userSchoolId = userSchoolId
            )
        } else {
            // Parameter types must match the two properties in declaration order, followed by the
            // int mask and the marker Kotlin adds for default arguments.
            val localConstructor: Constructor<CheckListSchoolData>? = this.constructorRef ?: 
                CheckListSchoolData::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            return localConstructor!!.newInstance(
                sort,
                userSchoolId,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CheckListSchoolData?) {
        // Null is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sort")
        nullableStringAdapter.toJson(writer, value.sort)
        writer.name("user_school_id")
        nullableIntAdapter.toJson(writer, value.userSchoolId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CheckListSchoolData)"
}
