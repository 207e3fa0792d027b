/*
 * Reads and writes GalleryModel as a JSON object with six keys, nesting GalleryData through its
 * own adapter obtained from Moshi. fromJson collects whatever keys appear and records them in a
 * bit mask. It uses the plain constructor when all six were present, and the cached Kotlin
 * defaults constructor otherwise. toJson always emits all six keys in declaration order.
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
class GalleryModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GalleryModel>() {
    /**
     * selectName returns each key's index in this list, so the when branches 0 to 5 and the mask
     * bits 0 to 5 must stay in this same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "nextPage",
            "page", "status", "totalCounts")

    private val galleryDataAdapter: JsonAdapter<GalleryData?> = moshi.adapter(GalleryData::class.java, kotlin.collections.emptySet(), "galleryData")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "message")
    /**
     * One nullable Int adapter serves all four integer properties: nextPage, page, status and
     * totalCounts.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            kotlin.collections.emptySet(), "nextPage")

    @Volatile
    private var constructorRef: Constructor<GalleryModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"GalleryModel"})"

    override fun fromJson(reader: JsonReader): GalleryModel {
        reader.beginObject()
        // Each bit cleared marks a property present in the JSON; the others take their defaults
        var mask0 = -1
        var galleryDataValue1: GalleryData? = null
        var messageValue2: String? = null
        var nextPageValue3: Int? = null
        var pageValue4: Int? = null
        var statusValue5: Int? = null
        var totalCountsValue6: Int? = null

        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> {
                galleryDataValue1 = this.galleryDataAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffffe.toInt()
            }
            1 -> {
                messageValue2 = this.stringAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffffd.toInt()
            }
            2 -> {
                nextPageValue3 = this.integerAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffffb.toInt()
            }
            3 -> {
                pageValue4 = this.integerAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffff7.toInt()
            }
            4 -> {
                statusValue5 = this.integerAdapter.fromJson(reader)
                mask0 = mask0 and 0xffffffef.toInt()
            }
            5 -> {
                totalCountsValue6 = this.integerAdapter.fromJson(reader)
                mask0 = mask0 and 0xffffffdf.toInt()
            }
            -1 -> {
                // Keys other than the six listed are skipped along with their whole value,
                // including any nested object or array.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // 0xffffffc0 has the low six bits cleared, so this branch runs only when every key
        // appeared. For example, JSON with only "data" and "status" leaves 0xffffffee and takes
        // the other branch, where message becomes "" and the other three integers become 0.
        if (mask0 == 0xffffffc0.toInt()) {
            return GalleryModel(galleryDataValue1, messageValue2, nextPageValue3, pageValue4, statusValue5,
                    totalCountsValue6)
        } else {
            // The parameters mirror the six properties, followed by an int mask and a marker. The
            // lookup runs once and is kept in constructorRef for later calls.
            val localConstructor: Constructor<GalleryModel> = this.constructorRef
                    ?: GalleryModel::class.java.getDeclaredConstructor(GalleryData::class.java, String::class.java,
                            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                            Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            return localConstructor.newInstance(galleryDataValue1, messageValue2, nextPageValue3, pageValue4,
                    statusValue5, totalCountsValue6, mask0, null)
        }
    }

    /**
     * A null model throws instead of writing JSON null; callers who want null output need the
     * nullSafe wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: GalleryModel?) {
        if(value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.galleryDataAdapter.toJson(writer, value_.galleryData)
        writer.name("message")
        this.stringAdapter.toJson(writer, value_.message)
        writer.name("nextPage")
        this.integerAdapter.toJson(writer, value_.nextPage)
        writer.name("page")
        this.integerAdapter.toJson(writer, value_.page)
        writer.name("status")
        this.integerAdapter.toJson(writer, value_.status)
        writer.name("totalCounts")
        this.integerAdapter.toJson(writer, value_.totalCounts)
        writer.endObject()
    }
}
