/*
 * Converts between the paged JSON envelope and VideoAnalysisModel. fromJson reads the six known
 * keys into locals and skips any others, clearing a mask bit for each key it sees. The list of
 * analyses is read element by element through whatever adapter the Moshi instance supplies for
 * VideoAnalysis. toJson writes all six keys back in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoAnalysisModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoAnalysisModel>() {
    /**
     * A key's index in this list is both the selectName result and the mask bit for that property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message",
            "nextPage", "page", "status", "totalCounts")

    /**
     * Types.newParameterizedType builds the List<VideoAnalysis> type, so Moshi supplies a
     * collection adapter that delegates each element to the VideoAnalysis adapter.
     */
    private val listOfVideoAnalysisAdapter: JsonAdapter<List<VideoAnalysis>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, VideoAnalysis::class.java),
            emptySet(), "data")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * One Integer adapter is shared by nextPage, page, status and totalCounts.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "nextPage")

    @Volatile
    private var cachedConstructor: Constructor<VideoAnalysisModel>? = null

    override fun fromJson(reader: JsonReader): VideoAnalysisModel {
        // The low six bits start set, one per property; reading a key clears its bit even when the
        // value is JSON null.
        var mask0 = -1
        reader.beginObject()
        var `data`: List<VideoAnalysis>? = null
        var message: String? = null
        var nextPage: Int? = null
        var page: Int? = null
        var status: Int? = null
        var totalCounts: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    `data` = this.listOfVideoAnalysisAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    message = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    nextPage = this.nullableIntegerAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    page = this.nullableIntegerAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    status = this.nullableIntegerAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    totalCounts = this.nullableIntegerAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                else -> {}
            }
        }
        reader.endObject()
        // ~0 shl 6 is -64, meaning all six keys appeared. A response with only data and status
        // leaves -1 & ~1 & ~16 = -18. Then message, nextPage, page and totalCounts fall back to
        // their null defaults through the reflective constructor.
        if (mask0 == (0.inv() shl 6)) {
            return VideoAnalysisModel(`data` = `data`, message = message, nextPage = nextPage, page
            = page, status = status, totalCounts = totalCounts)
        } else {
            @Suppress("UNCHECKED_CAST") var constructor = this.cachedConstructor
            if (constructor == null) {
                // The parameter types must match the defaults constructor exactly: the six
                // property types, a primitive int mask and the marker class. A mismatch makes
                // getDeclaredConstructor throw NoSuchMethodException.
                constructor = VideoAnalysisModel::class.java.getDeclaredConstructor(List::class.java,
                        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.cachedConstructor = constructor
            }
            return constructor!!.newInstance(`data`, message, nextPage, page, status, totalCounts, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VideoAnalysisModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null properties are still handed to the writer, whose serializeNulls setting decides
        // whether they appear.
        writer.beginObject()
        writer.name("data")
        this.listOfVideoAnalysisAdapter.toJson(writer, value.`data`)
        writer.name("message")
        this.stringAdapter.toJson(writer, value.message)
        writer.name("nextPage")
        this.nullableIntegerAdapter.toJson(writer, value.nextPage)
        writer.name("page")
        this.nullableIntegerAdapter.toJson(writer, value.page)
        writer.name("status")
        this.nullableIntegerAdapter.toJson(writer, value.status)
        writer.name("totalCounts")
        this.nullableIntegerAdapter.toJson(writer, value.totalCounts)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VideoAnalysisModel)"
}
