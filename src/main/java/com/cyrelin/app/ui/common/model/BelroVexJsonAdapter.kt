package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BelroVexJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BelroVex>() {
    private val options: JsonReader.Options = JsonReader.Options.of("category", "description", "equipment", "id", "duration", "intensity", "intensity_id", "is_complete", "is_unlock", "pro_category_id", "seq_no", "session_image_url", "session_name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "category")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<BelroVex>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BelroVex)"

    override fun fromJson(reader: JsonReader): BelroVex {
        var category: String? = null
        var description: String? = null
        var equipment: String? = null
        var id: Int? = null
        var length: Int? = null
        var intensity: String? = null
        var intensityId: Int? = null
        var isComplete: String? = null
        var isUnlock: String? = null
        var proCategoryId: Int? = null
        var seqNo: Int? = null
        var sessionImageUrl: String? = null
        var sessionName: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    equipment = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    length = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    intensity = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    intensityId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    isComplete = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    isUnlock = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    proCategoryId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    seqNo = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    sessionImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    sessionName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xffffe000.toInt()) {
            return BelroVex(
                category = category,
                description = description,
                equipment = equipment,
                id = id,
                length = length,
                intensity = intensity,
                intensityId = intensityId,
                isComplete = isComplete,
                isUnlock = isUnlock,
                proCategoryId = proCategoryId,
                seqNo = seqNo,
                sessionImageUrl = sessionImageUrl,
                sessionName = sessionName
            )
        }
        val localConstructor: Constructor<BelroVex> = this.constructorRef ?: BelroVex::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(category, description, equipment, id, length, intensity, intensityId, isComplete, isUnlock, proCategoryId, seqNo, sessionImageUrl, sessionName, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: BelroVex?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("equipment")
        nullableStringAdapter.toJson(writer, value_.equipment)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value_.length)
        writer.name("intensity")
        nullableStringAdapter.toJson(writer, value_.intensity)
        writer.name("intensity_id")
        nullableIntAdapter.toJson(writer, value_.intensityId)
        writer.name("is_complete")
        nullableStringAdapter.toJson(writer, value_.isComplete)
        writer.name("is_unlock")
        nullableStringAdapter.toJson(writer, value_.isUnlock)
        writer.name("pro_category_id")
        nullableIntAdapter.toJson(writer, value_.proCategoryId)
        writer.name("seq_no")
        nullableIntAdapter.toJson(writer, value_.seqNo)
        writer.name("session_image_url")
        nullableStringAdapter.toJson(writer, value_.sessionImageUrl)
        writer.name("session_name")
        nullableStringAdapter.toJson(writer, value_.sessionName)
        writer.endObject()
    }
}
