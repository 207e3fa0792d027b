/*
 * Converts between JSON objects and Training instances for Moshi, mapping each snake_case key to
 * one constructor argument. fromJson reads the object once. It sends each key through the options
 * table to one of five delegate adapters and clears one bit of a mask for every key it sees. The
 * mask then decides between calling the plain constructor and using the reflective defaults
 * constructor cached in constructorRef to fill in missing keys. toJson writes the same nineteen
 * keys, in the same order, through the same delegates.
 */
package com.cyrelin.app.ui.common.model

import com.cyrelin.app.data.remote.ApiManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrainingJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Training>() {
    /**
     * selectName returns a name's index in this table, so the order must match the when branches
     * in fromJson and the bits they clear: position n clears bit 1 shl n. A new key needs an entry
     * here, a branch, a wider all-present mask and a constructor parameter type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "is_complete", "is_unlock",
            "name", "section_image_url", "seq_no", "duration", "exercise_id", "exercise_image_url",
            "rest", "rest_audio_url", "subtitle", "video_audio_url", "video_url",
            "proplayer_videourl", "proplayer_score", "is_won", "max_score", "section_rating")

    /**
     * Adapter for the primitive int type, shared by id, seq_no, duration, exercise_id and rest;
     * the last argument only labels error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "id")

    /**
     * Looked up with the ApiManager.StringToInt qualifier, so is_complete is read and written by
     * whichever adapter this Moshi instance registers for that qualifier, not by the plain Integer
     * adapter.
     */
    private val stringToIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, setOf(ApiManager.StringToInt()), "isComplete")

    /**
     * Boxed Integer adapter that allows JSON null, shared by is_unlock, max_score and
     * section_rating.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =  moshi.adapter(Int::class.javaObjectType, emptySet(),
            "isUnlock")

    /**
     * Used for name, subtitle, video_audio_url and video_url, whose branches in fromJson throw
     * when the value is JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Used for the string keys that may be null: the image and audio URLs, proplayer_videourl,
     * proplayer_score and is_won.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "sectionImageUrl")

    @Volatile
    private var constructorRef: Constructor<Training>? = null

    override fun fromJson(reader: JsonReader): Training? {
        // Locals for primitive-int parameters start at 0 rather than null because the slow path
        // passes every local to newInstance, and null cannot be unboxed into an int parameter even
        // when the mask tells the constructor to use the default.
        var id: Int? = 0
        var isComplete: Int? = null
        var isUnlock: Int? = null
        var name: String? = null
        var sectionImageUrl: String? = null
        var seqNo: Int? = 0
        var duration: Int? = 0
        var exerciseId: Int? = 0
        var exerciseImageUrl: String? = null
        var rest: Int? = 0
        var restAudioUrl: String? = null
        var subtitle: String? = null
        var videoAudioUrl: String? = null
        var videoUrl: String? = null
        var proPlayerVideoUrl: String? = null
        var proPlayerScore: String? = null
        var isWon: String? = null
        var maxScore: Int? = null
        var sectionRating: Int? = null

        // Starts with all 32 bits set, and each recognised key clears its own bit. Duplicate keys
        // overwrite the local and clear the same bit again, so the last value wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An index of -1 means the name is not in options; the key and its whole value, nested
            // or not, are consumed so that reading continues at the next name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here becomes a JsonDataException carrying the property name, the
                    // JSON key and the reader's path.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // A JSON null still clears this bit, so an explicit null reaches the
                    // constructor as null, while a missing key gets the declared default.
                    isComplete = stringToIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    isUnlock = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                            "name", reader)

                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    sectionImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    seqNo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seqNo",
                            "seq_no", reader)

                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                            "duration", reader)

                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    exerciseId = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("exerciseId", "exercise_id",
                                    reader)

                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    exerciseImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    rest = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rest", "rest",
                            reader)

                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    restAudioUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle",
                            "subtitle", reader)

                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    videoAudioUrl = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("videoAudioUrl", "video_audio_url",
                                    reader)

                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    videoUrl = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("videoUrl", "video_url", reader)

                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    proPlayerVideoUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    proPlayerScore = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    isWon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    maxScore = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    sectionRating = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
            }
        }
        reader.endObject()
        // 0xfff80000 is -1 with the low 19 bits cleared, meaning every key was present. Example: a
        // body with only id and name leaves mask0 = 0xfffffff6, fails this test, and takes the
        // slow path with bits 1, 2 and 4 to 18 still set.
        return if (mask0 == 0xfff80000.toInt()) {
            // Common-case fast path with all parameters specified in the message
            Training(
                id as Int,
                isComplete,
                isUnlock,
                name as String,
                sectionImageUrl,
                seqNo as Int,
                duration as Int,
                exerciseId as Int,
                exerciseImageUrl,
                rest as Int,
                restAudioUrl,
                subtitle as String,
                videoAudioUrl as String,
                videoUrl as String,
                proPlayerVideoUrl,
                proPlayerScore,
                isWon,
                maxScore,
                sectionRating
            )
        } else {
            // Slow path, some or all arguments need default values.
            val localConstructor: Constructor<Training> = this.constructorRef ?: Training::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, Integer::class.java, Integer::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Integer::class.java, Integer::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The constructor looked up above is Kotlin's defaults constructor. Its parameter
            // types must match Training exactly (primitive int for non-null Int, Integer for
            // Int?), followed by the int mask and the marker, or the lookup throws
            // NoSuchMethodException. The call passes the nineteen locals, then mask0, then null
            // for the marker. Every parameter whose bit is still set takes its declared default,
            // and the placeholder passed for it is ignored.
            localConstructor.newInstance(
                id, isComplete, isUnlock, name, sectionImageUrl,
                seqNo, duration, exerciseId, exerciseImageUrl,
                rest, restAudioUrl, subtitle, videoAudioUrl,
                videoUrl, proPlayerVideoUrl, proPlayerScore,
                isWon, maxScore, sectionRating, mask0, null)
        }
    }

    /**
     * Writes every property, whatever its value, so a parsed Training serialises back under the
     * same keys.
     */
    override fun toJson(writer: JsonWriter, value: Training?) {
        if (value == null) {
            // The non-null contract is enforced here. Callers that need to write null must wrap
            // this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }

        // Keys are written in the options order, each through the delegate that fromJson uses for
        // it, so is_complete goes back out through the StringToInt-qualified adapter.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("is_complete")
        stringToIntAdapter.toJson(writer, value.isComplete)

        writer.name("is_unlock")
        nullableIntAdapter.toJson(writer, value.isUnlock)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("section_image_url")
        // For nullable properties, whether a null value appears in the output depends on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.sectionImageUrl)

        writer.name("seq_no")
        intAdapter.toJson(writer, value.seqNo)

        writer.name("duration")
        intAdapter.toJson(writer, value.duration)

        writer.name("exercise_id")
        intAdapter.toJson(writer, value.exerciseId)

        writer.name("exercise_image_url")
        nullableStringAdapter.toJson(writer, value.exerciseImageUrl)

        writer.name("rest")
        intAdapter.toJson(writer, value.rest)

        writer.name("rest_audio_url")
        nullableStringAdapter.toJson(writer, value.restAudioUrl)

        writer.name("subtitle")
        stringAdapter.toJson(writer, value.subtitle)

        writer.name("video_audio_url")
        stringAdapter.toJson(writer, value.videoAudioUrl)

        writer.name("video_url")
        stringAdapter.toJson(writer, value.videoUrl)

        writer.name("proplayer_videourl")
        nullableStringAdapter.toJson(writer, value.proPlayerVideoUrl)

        writer.name("proplayer_score")
        nullableStringAdapter.toJson(writer, value.proPlayerScore)

        writer.name("is_won")
        nullableStringAdapter.toJson(writer, value.isWon)

        writer.name("max_score")
        nullableIntAdapter.toJson(writer, value.maxScore)

        writer.name("section_rating")
        nullableIntAdapter.toJson(writer, value.sectionRating)

        writer.endObject()
    }

    /**
     * Label shown when the adapter is printed, for example in Moshi error messages or debugging.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Training)"
    }
}
