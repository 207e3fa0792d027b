/*
 * Converts between a JSON object and VideoAnalysis, mapping snake_case keys such as post_date and
 * video_analysis_id to the Kotlin properties. fromJson reads the object once. It stores each
 * recognized value in a local and clears that key's bit in an int mask, then uses the mask to pick
 * a constructor. toJson writes all ten keys in a fixed order. The value adapters and the lazily
 * cached constructor are shared across calls.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoAnalysisJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoAnalysis>() {
    /**
     * The position of each key here is the index selectName returns and the mask bit its property
     * clears. Adding or reordering a key means updating the when branches and the mask width
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("details", "image",
            "post_date", "sub_topic", "title", "topic_name", "type", "video",
            "video_analysis_id", "video_url")

    /**
     * One String? adapter serves all nine string fields; "details" is only the name used in its
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "details")

    /**
     * javaObjectType gives java.lang.Integer, so a JSON null reads as null instead of failing.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "videoAnalysisId")

    @Volatile
    private var cachedConstructor: Constructor<VideoAnalysis>? = null

    override fun fromJson(reader: JsonReader): VideoAnalysis {
        // All bits start set; a low bit still set at the end means that key never appeared. A key
        // present with JSON null still clears its bit, so null is passed instead of the default.
        var mask0 = -1
        reader.beginObject()
        var details: String? = null
        var image: String? = null
        var postDate: String? = null
        var subTopic: String? = null
        var title: String? = null
        var topicName: String? = null
        var type: String? = null
        var video: String? = null
        var videoAnalysisId: Int? = null
        var videoUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName leaves an unknown name unconsumed, so both the name and its value
                    // must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    details = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    image = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    postDate = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    subTopic = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    title = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    topicName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    type = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    video = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    videoAnalysisId = this.nullableIntegerAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    videoUrl = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                else -> {}
            }
        }
        reader.endObject()
        // ~0 shl 10 is -1024, meaning all ten low bits are clear and every key was seen. For
        // example, only title and video present gives -1 & ~16 & ~128 = -145, which takes the else
        // branch.
        if (mask0 == (0.inv() shl 10)) {
            return VideoAnalysis(details = details, image = image, postDate = postDate, subTopic =
                    subTopic, title = title, topicName = topicName, type = type, video = video, videoAnalysisId = videoAnalysisId, videoUrl = videoUrl)
        } else {
            @Suppress("UNCHECKED_CAST") var constructor = this.cachedConstructor
            if (constructor == null) {
                // Kotlin's default-arguments constructor takes the ten values plus the mask and a
                // marker. For each bit still set, it ignores the passed value and uses the
                // parameter's declared default.
                constructor = VideoAnalysis::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.cachedConstructor = constructor
            }
            return constructor!!.newInstance(details, image, postDate, subTopic, title, topicName,
                type, video, videoAnalysisId, videoUrl, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VideoAnalysis?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written, null ones included; whether a null field appears depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("details")
        this.stringAdapter.toJson(writer, value.details)
        writer.name("image")
        this.stringAdapter.toJson(writer, value.image)
        writer.name("post_date")
        this.stringAdapter.toJson(writer, value.postDate)
        writer.name("sub_topic")
        this.stringAdapter.toJson(writer, value.subTopic)
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("topic_name")
        this.stringAdapter.toJson(writer, value.topicName)
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("video")
        this.stringAdapter.toJson(writer, value.video)
        writer.name("video_analysis_id")
        this.nullableIntegerAdapter.toJson(writer, value.videoAnalysisId)
        writer.name("video_url")
        this.stringAdapter.toJson(writer, value.videoUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VideoAnalysis)"
}
