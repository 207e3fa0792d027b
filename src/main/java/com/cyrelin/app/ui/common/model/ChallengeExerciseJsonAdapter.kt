/*
 * Converts ChallengeExercise to and from JSON objects keyed by the fourteen names in options.
 * fromJson reads keys in any order, keeps each value in a local and clears that key's bit in
 * mask0. When the object ends, the mask decides between the primary constructor and Kotlin's
 * defaults constructor, which fills in 0 or an empty string for every key that never appeared. The
 * reflective constructor lookup is cached in constructorRef, and toJson writes the properties back
 * in the fixed options order through the shared integer and string adapters.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChallengeExerciseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChallengeExercise>() {

    /**
     * Each name's position is both the index selectName returns and the bit fromJson clears: index
     * n clears bit n, so "rowstatus" at 7 clears 128.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "createdby",
        "createdon",
        "id",
        "instruction_image_url",
        "modifiedby",
        "modifiedon",
        "name",
        "rowstatus",
        "setup_instruction_default_url",
        "setup_instruction_video_url",
        "step_description",
        "type",
        "video_preview_url",
        "video_url"
    )

    /**
     * Uses the boxed Int type, so this one adapter serves all four nullable Int properties for
     * both reading and writing.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "createdby"
    )

    /**
     * One string adapter serves the ten String properties.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "createdon"
    )

    @Volatile
    private var constructorRef: Constructor<ChallengeExercise>? = null

    override fun fromJson(reader: JsonReader): ChallengeExercise {
        // Locals start as null. A local is only used if its key's mask bit was cleared; otherwise
        // the defaults constructor ignores it.
        var createdBy: Int? = null
        var createdOn: String? = null
        var exerciseId: Int? = null
        var instructionImageUrl: String? = null
        var modifiedBy: Int? = null
        var modifiedOn: String? = null
        var exerciseName: String? = null
        var rowStatus: Int? = null
        var setupInstructionDefaultUrl: String? = null
        var setupInstructionVideoUrl: String? = null
        var stepDescription: String? = null
        var exerciseType: String? = null
        var videoPreviewUrl: String? = null
        var videoUrl: String? = null

        // With all 32 bits set, every property still wants its default, and bits 0 to 13 map to
        // the fourteen keys. If only "id" arrives, mask0 becomes -1 and not 4, which is -5, so the
        // other thirteen take their defaults.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // A key that appears twice is read twice: the later value wins and its bit stays
            // cleared.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unmatched keys are discarded together with their values, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null here still clears the bit, so createdby ends up null rather than
                    // its default 0. The same holds for every key below.
                    createdBy = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    createdOn = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    exerciseId = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    instructionImageUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    modifiedBy = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    modifiedOn = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    exerciseName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    rowStatus = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    setupInstructionDefaultUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    setupInstructionVideoUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    stepDescription = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }

                11 -> {
                    exerciseType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }

                12 -> {
                    videoPreviewUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }

                13 -> {
                    videoUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
            }
        }

        reader.endObject()

        // Every field was read: use the primary constructor; otherwise let the defaults constructor fill the gaps.
        return if (mask0 == -16384) {
            // -16384 is -1 with bits 0 to 13 cleared, which only happens once all fourteen keys
            // have appeared.
            ChallengeExercise(
                createdBy,
                createdOn,
                exerciseId,
                instructionImageUrl,
                modifiedBy,
                modifiedOn,
                exerciseName,
                rowStatus,
                setupInstructionDefaultUrl,
                setupInstructionVideoUrl,
                stepDescription,
                exerciseType,
                videoPreviewUrl,
                videoUrl
            )
        } else {
            val localConstructor = constructorRef
            // The parameters mirror Kotlin's generated defaults constructor: the fourteen
            // properties, an int mask and a DefaultConstructorMarker. The boxed Int types must
            // match the nullable Int properties or the lookup fails.
            val constructor = localConstructor
                ?: ChallengeExercise::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // Passes mask0 so the constructor uses the default wherever a bit is still set. The
            // marker is passed as null, since it only serves to tell this signature apart.
            constructor.newInstance(
                createdBy,
                createdOn,
                exerciseId,
                instructionImageUrl,
                modifiedBy,
                modifiedOn,
                exerciseName,
                rowStatus,
                setupInstructionDefaultUrl,
                setupInstructionVideoUrl,
                stepDescription,
                exerciseType,
                videoPreviewUrl,
                videoUrl,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on a null value instead of writing a JSON null; callers that need null handling wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ChallengeExercise?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        // Every property is written, nulls included. The JsonWriter's serializeNulls setting
        // decides whether a null property keeps its key.
        writer.name("createdby")
        integerAdapter.toJson(writer, value_.createdby)

        writer.name("createdon")
        stringAdapter.toJson(writer, value_.createdon)

        writer.name("id")
        integerAdapter.toJson(writer, value_.id)

        writer.name("instruction_image_url")
        stringAdapter.toJson(writer, value_.instructionImageUrl)

        writer.name("modifiedby")
        integerAdapter.toJson(writer, value_.modifiedby)

        writer.name("modifiedon")
        stringAdapter.toJson(writer, value_.modifiedon)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("rowstatus")
        integerAdapter.toJson(writer, value_.rowstatus)

        writer.name("setup_instruction_default_url")
        stringAdapter.toJson(writer, value_.setupInstructionDefaultUrl)

        writer.name("setup_instruction_video_url")
        stringAdapter.toJson(writer, value_.setupInstructionVideoUrl)

        writer.name("step_description")
        stringAdapter.toJson(writer, value_.stepDescription)

        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("video_preview_url")
        stringAdapter.toJson(writer, value_.videoPreviewUrl)

        writer.name("video_url")
        stringAdapter.toJson(writer, value_.videoUrl)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChallengeExercise)"
}
