package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExerciseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Exercise>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "play_mode_1", "play_mode_2", "video_audio_url", "video_url", "video_preview", "duration")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<Exercise>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Exercise)"

    override fun fromJson(reader: JsonReader): Exercise {
        var id: String? = null
        var playMode1: String? = null
        var playMode2: String? = null
        var videoAudioUrl: String? = null
        var videoUrl: String? = null
        var videoPreview: String? = null
        var duration: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    playMode1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    playMode2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    videoAudioUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    videoUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    videoPreview = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    duration = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xffffff80.toInt()) {
            return Exercise(
                id = id,
                playMode1 = playMode1,
                playMode2 = playMode2,
                videoAudioUrl = videoAudioUrl,
                videoUrl = videoUrl,
                videoPreview = videoPreview,
                duration = duration
            )
        }
        val localConstructor: Constructor<Exercise> = this.constructorRef ?: Exercise::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(id, playMode1, playMode2, videoAudioUrl, videoUrl, videoPreview, duration, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Exercise?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("play_mode_1")
        nullableStringAdapter.toJson(writer, value_.playMode1)
        writer.name("play_mode_2")
        nullableStringAdapter.toJson(writer, value_.playMode2)
        writer.name("video_audio_url")
        nullableStringAdapter.toJson(writer, value_.videoAudioUrl)
        writer.name("video_url")
        nullableStringAdapter.toJson(writer, value_.videoUrl)
        writer.name("video_preview")
        nullableStringAdapter.toJson(writer, value_.videoPreview)
        writer.name("duration")
        nullableStringAdapter.toJson(writer, value_.duration)
        writer.endObject()
    }
}
