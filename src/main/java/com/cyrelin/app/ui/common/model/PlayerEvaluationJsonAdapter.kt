/*
 * Converts a JSON object with nine keys to a PlayerEvaluation and back, using Moshi. fromJson
 * reads the object's keys and sends each known key to a shared Int or String adapter. It also
 * records in mask0 which keys appeared, and that mask decides between the plain constructor and
 * Kotlin's default-argument constructor. The default-argument constructor is found once by
 * reflection and kept in constructorRef. toJson writes the same nine keys in the same order from
 * the object's properties, so the names in options, the when branches, the mask bits and the
 * constructor parameters must all stay in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class PlayerEvaluationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlayerEvaluation>() {
    /**
     * selectName returns the position of the matched name in this list, so 0 is "id" and 8 is
     * "seq_no". Reordering this list without also reordering the when branches would put values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "image",
        "plan_tag", "plan_title", "r_image", "report_tag", "report_title",
        "season_id", "seq_no")

    /**
     * One nullable Int adapter serves id, season_id and seq_no, and one String adapter serves the
     * six text keys. The trailing name only labels the adapter in Moshi's error messages.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "image")

    /**
     * It is volatile so that a constructor stored by one thread is seen by other threads. If two
     * threads miss the cache at the same moment, each does the lookup and stores an equal
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PlayerEvaluation>? = null

    override fun fromJson(reader: JsonReader): PlayerEvaluation {
        var id: Int? = null
        var image: String? = null
        var planTag: String? = null
        var planTitle: String? = null
        var rImage: String? = null
        var reportTag: String? = null
        var reportTitle: String? = null
        var seasonId: Int? = null
        var seqNo: Int? = null
        // All 32 bits start set, and each key read clears its own bit, from id at bit 0 to seq_no
        // at bit 8. A key that is present with a JSON null still clears its bit, so null is passed
        // on explicitly instead of the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, however deeply
                    // nested, so extra keys do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11111110.toInt()
                }
                1 -> {
                    image = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11111101.toInt()
                }
                2 -> {
                    planTag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11111011.toInt()
                }
                3 -> {
                    planTitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11110111.toInt()
                }
                4 -> {
                    rImage = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11101111.toInt()
                }
                5 -> {
                    reportTag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11011111.toInt()
                }
                6 -> {
                    reportTitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_10111111.toInt()
                }
                7 -> {
                    seasonId = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_01111111.toInt()
                }
                8 -> {
                    seqNo = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111110_11111111.toInt()
                }
            }
        }
        reader.endObject()
        // This matches only when all nine low bits are clear, meaning every key appeared at least
        // once. A repeated key just overwrites the variable. For example, input with only id and
        // image leaves mask0 as ...11111100, so the test fails.
        if (mask0 == 0b11111111_11111111_11111110_00000000.toInt()) {
            return PlayerEvaluation(
                id,
                image,
                planTag,
                planTitle,
                rImage,
                reportTag,
                reportTitle,
                seasonId,
                seqNo,
            )
        } else {
            // The default-argument constructor takes the nine values, then mask0 and a null
            // marker. For each parameter whose bit is still set, it ignores the passed null and
            // uses the declared default. The parameter types listed here must match the class's
            // constructor exactly, or getDeclaredConstructor throws NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
            PlayerEvaluation::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java).also { constructorRef = it }
            return localConstructor.newInstance(
                id,
                image,
                planTag,
                planTitle,
                rImage,
                reportTag,
                reportTitle,
                seasonId,
                seqNo,
                mask0,
                null,
            )
        }
    }

    /**
     * A null top-level value throws instead of writing JSON null. Whether null properties appear
     * in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PlayerEvaluation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("plan_tag")
        stringAdapter.toJson(writer, value_.planTag)
        writer.name("plan_title")
        stringAdapter.toJson(writer, value_.planTitle)
        writer.name("r_image")
        stringAdapter.toJson(writer, value_.rImage)
        writer.name("report_tag")
        stringAdapter.toJson(writer, value_.reportTag)
        writer.name("report_title")
        stringAdapter.toJson(writer, value_.reportTitle)
        writer.name("season_id")
        intAdapter.toJson(writer, value_.seasonId)
        writer.name("seq_no")
        intAdapter.toJson(writer, value_.seqNo)
        writer.endObject()
    }

    /**
     * The capacity of 44 is only a starting size; the text built here is 38 characters long.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("PlayerEvaluation").append(')')
    }
}
