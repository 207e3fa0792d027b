/*
 * Converts SchoolModel, which holds a list of School entries plus a message and four integers, to
 * and from JSON. The data list is handled by an adapter Moshi builds for List<School>, so each
 * entry goes through whatever adapter Moshi resolves for School. fromJson tracks read keys in a
 * bitmask and falls back to the cached synthetic defaults constructor when any of the six keys is
 * absent. toJson writes all six back.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SchoolModelJsonAdapter(moshi: Moshi) : JsonAdapter<SchoolModel>() {
    /**
     * Keys are matched case-sensitively, so nextPage and totalCounts must arrive in camelCase; a
     * key's position sets its branch and mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data", "message", "nextPage",
        "page", "status", "totalCounts"
    )

    /**
     * Nested School objects are parsed element by element through this list adapter.
     */
    private val dataAdapter: JsonAdapter<List<School>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, School::class.java),
            emptySet(), "data")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    /**
     * Shared by the four Int keys nextPage, page, status and totalCounts.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "nextPage")

    override fun toString(): String = "GeneratedJsonAdapter(SchoolModel)"
    override fun fromJson(reader: JsonReader): SchoolModel {
        var data: List<School>? = null
        var message: String? = null
        var nextPage: Int? = null
        var page: Int? = null
        var status: Int? = null
        var totalCounts: Int? = null

        // A set bit means the matching key has not been read yet.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    nextPage = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    page = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    status = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    totalCounts = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All six bits cleared gives 0xffffffc0. A response with only data and status leaves bits
        // 1, 2, 3 and 5 set, giving mask 0xffffffee, so message, nextPage, page and totalCounts
        // take the class defaults.
        return if (mask0 == 0xffffffc0.toInt()) {
            // Every property was read: constructor fast path
            SchoolModel(
                data = data,
                message = message,
                nextPage = nextPage,
                page = page,
                status = status,
                totalCounts = totalCounts
            )
        } else {
            // Some properties missing: the defaults constructor fills them in
            val localConstructor: Constructor<SchoolModel> = this.constructorRef ?:
                    SchoolModel::class.java.getDeclaredConstructor(List::class.java,
                    String::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The six values come first, then the mask, then null for the marker parameter, in the
            // order of the parameter types looked up above.
            localConstructor.newInstance(
                data,
                message,
                nextPage,
                page,
                status,
                totalCounts,
                mask0,
                null
            )
        }
    }
    /**
     * Set on first use of the defaults path and reused afterwards; it is volatile for visibility
     * across threads.
     */
    @Volatile
    private var constructorRef: Constructor<SchoolModel>? = null

    override fun toJson(writer: JsonWriter, value: SchoolModel?) {
        // This adapter cannot write a null SchoolModel itself; wrap it with nullSafe() instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("nextPage")
        integerAdapter.toJson(writer, value.nextPage)
        writer.name("page")
        integerAdapter.toJson(writer, value.page)
        writer.name("status")
        integerAdapter.toJson(writer, value.status)
        writer.name("totalCounts")
        integerAdapter.toJson(writer, value.totalCounts)
        writer.endObject()
    }

}
