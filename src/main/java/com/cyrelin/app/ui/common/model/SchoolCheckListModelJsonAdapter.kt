/*
 * Converts SchoolCheckListModel to and from JSON with Moshi, using one delegate adapter per
 * property type. fromJson matches names against a prebuilt options table and records in a bitmask
 * which properties it saw. When all four appear, it calls the constructor directly. Otherwise it
 * calls the Kotlin default-argument constructor, looked up by reflection once and then cached.
 * toJson writes the four names in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SchoolCheckListModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SchoolCheckListModel>() {
    /**
     * The index that selectName returns comes from this list's order: 0 for fieldsName through 3
     * for status, which drives the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fieldsName", "message",
        "schoolData", "status")

    /**
     * The trailing string is the property name Moshi uses when reporting errors from this adapter.
     */
    private val nullableListOfFieldDataAdapter: JsonAdapter<kotlin.collections.List<FieldData>?> =
        moshi.adapter(Types.newParameterizedType(kotlin.collections.List::class.java, FieldData::class.java), emptySet(),
            "fieldsName")

    private val nullableStringAdapter: JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java,
        emptySet(), "message")

    private val nullableListOfSchoolDataAdapter: JsonAdapter<kotlin.collections.List<SchoolData>?> =
        moshi.adapter(Types.newParameterizedType(kotlin.collections.List::class.java, SchoolData::class.java),
            emptySet(), "schoolData")

    /**
     * javaObjectType requests the boxed Integer, so a JSON null can map to a null status.
     */
    private val nullableIntAdapter: JsonAdapter<kotlin.Int?> = moshi.adapter(kotlin.Int::class.javaObjectType,
        emptySet(), "status")

    /**
     * Volatile means that once one thread caches the reflected constructor, other threads see it
     * and can skip the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SchoolCheckListModel>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SchoolCheckListModel").append(')')
    }

    override fun fromJson(reader: JsonReader): SchoolCheckListModel {
        var fieldsName: List<FieldData>? = null
        var message: String? = null
        var schoolData: List<SchoolData>? = null
        var status: Int? = null
        // Starts with every bit set; reading property n clears bit n, so fieldsName clears bit 0,
        // message bit 1, schoolData bit 2 and status bit 3.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fieldsName = nullableListOfFieldDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    schoolData = nullableListOfSchoolDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // When a property was absent, the synthetic constructor applies its default value.
        return if (mask0 == 0xfffffff0.toInt()) {
            SchoolCheckListModel(
                fieldsName = fieldsName,
                message = message,
                schoolData = schoolData,
                status = status
            )
        } else {
            // For example, JSON with only message and status leaves mask0 = 0xfffffff5, with bits
            // 0 and 2 still set, so the synthetic constructor uses defaults for fieldsName and
            // schoolData; its last two parameters are the primitive mask and the marker, passed as
            // null.
            val localConstructor: Constructor<SchoolCheckListModel> = this.constructorRef ?:
            SchoolCheckListModel::class.java.getDeclaredConstructor(kotlin.collections.List::class.java,
                String::class.java, kotlin.collections.List::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            localConstructor.newInstance(fieldsName, message, schoolData, status, mask0, null)
        }
    }

    /**
     * A null model is rejected here; callers needing nulls use nullSafe() as the message says.
     */
    override fun toJson(writer: JsonWriter, value: SchoolCheckListModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fieldsName")
        nullableListOfFieldDataAdapter.toJson(writer, value.fieldsName)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("schoolData")
        nullableListOfSchoolDataAdapter.toJson(writer, value.schoolData)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
