/*
 * Converts IDP objects to and from JSON objects keyed by snake_case names, using one Int adapter
 * and one String adapter obtained from the Moshi instance. fromJson matches keys by index against
 * a prepared options list and records in a bit mask which keys appeared. It then builds the object
 * directly, or through IDP's synthetic default-arguments constructor when a key is missing. toJson
 * writes all nine keys in a fixed order. The cached constructor is the only state kept between
 * calls.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "ReplaceJavaStaticMethodWithKotlinAnalog",
    "unused",
    "LocalVariableName",
    "PropertyName"
)
public class IDPJsonAdapter(moshi: Moshi) : JsonAdapter<IDP>() {
    /**
     * The index of a name in this list is the value selectName returns, so this order must match
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
                "id",
                "image",
                "plan_tag",
                "plan_title",
                "r_image",
                "report_tag",
                "report_title",
                "season_id",
                "seq_no")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "image")

    /**
     * Filled on first need and then reused. Two threads racing may both look it up, which only
     * repeats the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<IDP>? = null

    override fun toString(): String = "GeneratedJsonAdapter(IDP)"

    override fun fromJson(reader: JsonReader): IDP {
        var id: Int? = null
        var image: String? = null
        var plan_tag: String? = null
        var plan_title: String? = null
        var r_image: String? = null
        var report_tag: String? = null
        var report_title: String? = null
        var season_id: Int? = null
        var seq_no: Int? = null
        // Starts with every bit set, and each key found clears its own bit, from 1 for id up to
        // 0x100 for seq_no. A bit still set later tells the constructor to use that parameter's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    image = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    plan_tag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    plan_title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    r_image = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    report_tag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    report_title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    season_id = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    seq_no = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                -1 -> {
                    // Keys not in options come back as -1, and both the name and its value are
                    // skipped, even when the value is a nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All nine fields were present, so no defaults are needed
        if (mask0 == 0x1ff.inv()) {
            return IDP(
                id = id,
                image = image,
                planTag = plan_tag,
                planTitle = plan_title,
                rImage = r_image,
                reportTag = report_tag,
                reportTitle = report_title,
                seasonId = season_id,
                seqNo = seq_no
            )
        } else {
            // When some key is absent, this looks up the constructor Kotlin generates for default
            // arguments, which takes the nine values plus the int mask and a marker. For example,
            // JSON with only id and image clears bits 1 and 2, so mask0 ends as -4. The remaining
            // seven parameters then take their declared defaults, which for IDP are all null.
            val localConstructor = constructorRef ?: IDP::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                id,
                image,
                plan_tag,
                plan_title,
                r_image,
                report_tag,
                report_title,
                season_id,
                seq_no,
                mask0,
            null
            )
        }
    }

    /**
     * Null is rejected instead of written, so callers needing null support must wrap this adapter
     * with nullSafe(). writer.name is called for every key, even when its value is null, in the
     * same order as the options list.
     */
    override fun toJson(writer: JsonWriter, value: IDP?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        integerAdapter.toJson(writer, value.id)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("plan_tag")
        stringAdapter.toJson(writer, value.planTag)
        writer.name("plan_title")
        stringAdapter.toJson(writer, value.planTitle)
        writer.name("r_image")
        stringAdapter.toJson(writer, value.rImage)
        writer.name("report_tag")
        stringAdapter.toJson(writer, value.reportTag)
        writer.name("report_title")
        stringAdapter.toJson(writer, value.reportTitle)
        writer.name("season_id")
        integerAdapter.toJson(writer, value.seasonId)
        writer.name("seq_no")
        integerAdapter.toJson(writer, value.seqNo)
        writer.endObject()
    }
}
