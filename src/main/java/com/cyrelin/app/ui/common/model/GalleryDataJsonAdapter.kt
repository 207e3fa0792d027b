/*
 * Converts GalleryData to and from a JSON object keyed "count" and "rows", passing each value to a
 * Moshi adapter created once per instance. fromJson records the keys it meets in a bit mask. It
 * then calls either the plain constructor or the cached Kotlin defaults constructor, so absent
 * keys keep their declared defaults. toJson writes both keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** ktlint-disable max-line-length */
/** ktlint-disable no-consecutive-blank-lines */
/** ktlint-disable no-blank-line-before-rbrace */
/** ktlint-disable trailing-comma-on-call-site */
/** ktlint-disable trailing-comma-on-declaration-site */
class GalleryDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GalleryData>() {
    /**
     * selectName maps "count" to 0, "rows" to 1 and any other key to -1, matching the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "rows")

    private val countAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            kotlin.collections.emptySet(), "count")
    private val galleriesAdapter: JsonAdapter<List<Gallery>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Gallery::class.java), kotlin.collections.emptySet(), "galleries")

    @Volatile
    private var constructorRef: Constructor<GalleryData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"GalleryData"})"

    override fun fromJson(reader: JsonReader): GalleryData {
        reader.beginObject()
        var countValue1: Int? = null
        var galleriesValue2: List<Gallery>? = null
        // Each bit cleared marks a property present in the JSON; the others take their defaults
        var mask0 = -1

        // A repeated key overwrites the earlier value. An explicit JSON null also clears the bit,
        // so the property ends up null instead of its default.
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> {
                countValue1 = this.countAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffffe.toInt()
            }
            1 -> {
                galleriesValue2 = this.galleriesAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffffd.toInt()
            }
            -1 -> {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 were both cleared, as for {"count":3,"rows":[]}. With only
        // "count" the mask stays 0xfffffffe, and rows falls back to an empty list.
        if (mask0 == 0xfffffffc.toInt()) {
            return GalleryData(countValue1, galleriesValue2)
        } else {
            // The defaults constructor takes both values, the mask and a marker passed as null. It
            // is looked up by reflection once and kept in constructorRef for later calls.
            val localConstructor: Constructor<GalleryData> = this.constructorRef
                    ?: GalleryData::class.java.getDeclaredConstructor(Int::class.javaObjectType, List::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(countValue1, galleriesValue2, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: GalleryData?) {
        if(value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        this.countAdapter.toJson(writer, value_.count)
        writer.name("rows")
        this.galleriesAdapter.toJson(writer, value_.galleries)
        writer.endObject()}
}
