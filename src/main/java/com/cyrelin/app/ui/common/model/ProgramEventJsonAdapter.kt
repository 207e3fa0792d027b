/*
 * Converts between JSON objects and ProgramEvent instances, mapping the snake_case keys to
 * camelCase properties. Two shared adapters handle all String and Int fields and a third handles
 * the workout_summary list, all resolved from Moshi once. Reading clears one mask bit for each key
 * seen and skips unrecognized keys. If all fourteen keys were present the constructor is called
 * directly; otherwise a reflectively found constructor is cached and receives the mask. Writing
 * emits all fourteen keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProgramEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProgramEvent>() {
    /**
     * A key's position here is the index selectName returns and the mask bit it clears, from
     * "details" at bit 0 to "workout_summary" at bit 13.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "details",
        "equipment",
        "event_image_url",
        "exercise_type",
        "id",
        "is_complete",
        "is_unlock",
        "name",
        "program_id",
        "program_name",
        "seq_no",
        "type",
        "user_program_event_id",
        "workout_summary"
    )

    /**
     * Shared by all six String fields; it accepts JSON null because every property here is
     * nullable.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "details")

    /**
     * Shared by the seven Int fields: id, is_complete, is_unlock, program_id, seq_no and the two
     * other id-like keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val workoutSummaryAdapter: JsonAdapter<List<AlvoZo>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AlvoZo::class.java),
        emptySet(),
        "workoutSummary"
    )

    /**
     * Looked up on the first read that lacks a key, then reused; volatile so other threads see the
     * stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<ProgramEvent>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ProgramEvent)"

    override fun fromJson(reader: JsonReader): ProgramEvent {
        var details: String? = null
        var equipment: String? = null
        var eventImageUrl: String? = null
        var exerciseType: String? = null
        var id: Int? = null
        var isComplete: Int? = null
        var isUnlock: Int? = null
        var name: String? = null
        var programId: Int? = null
        var programName: String? = null
        var seqNo: Int? = null
        var type: String? = null
        var userProgramEventId: Int? = null
        var workoutSummary: List<AlvoZo>? = null
        // All bits set at start; a bit still set after the loop marks a key that never appeared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next name.
                    reader.skipValue()
                }
                0 -> {
                    // No branch checks for null: a JSON null simply stores null, which the
                    // nullable properties allow.
                    details = this.stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    equipment = this.stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    eventImageUrl = this.stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    exerciseType = this.stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    id = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    isComplete = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    isUnlock = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    name = this.stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    programId = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 8).inv()
                }
                9 -> {
                    programName = this.stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 9).inv()
                }
                10 -> {
                    seqNo = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 10).inv()
                }
                11 -> {
                    type = this.stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 11).inv()
                }
                12 -> {
                    userProgramEventId = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 12).inv()
                }
                13 -> {
                    workoutSummary = this.workoutSummaryAdapter.fromJson(reader)
                    mask = mask and (1 shl 13).inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        var localConstructorRef = constructorRef
        // -16384 is -1 with bits 0 through 13 cleared, so it means all fourteen keys were present.
        return if (mask == -16384) {
            ProgramEvent(
                details = details,
                equipment = equipment,
                eventImageUrl = eventImageUrl,
                exerciseType = exerciseType,
                id = id,
                isComplete = isComplete,
                isUnlock = isUnlock,
                name = name,
                programId = programId,
                programName = programName,
                seqNo = seqNo,
                type = type,
                userProgramEventId = userProgramEventId,
                workoutSummary = workoutSummary
            )
        } else {
            // Example: JSON without "id" leaves bit 4 set, giving mask -16368; since every
            // ProgramEvent default is null, the result equals passing null for id.
            if (localConstructorRef == null) {
                // Fourteen property types in declaration order, then the Int mask and the marker;
                // they must stay in step with ProgramEvent's properties or the lookup throws
                // NoSuchMethodException.
                localConstructorRef = ProgramEvent::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructorRef
            }
            // Locals for missing keys are still null here; the mask tells the constructor to use
            // the declared defaults for those parameters instead.
            localConstructorRef!!.newInstance(
                details,
                equipment,
                eventImageUrl,
                exerciseType,
                id,
                isComplete,
                isUnlock,
                name,
                programId,
                programName,
                seqNo,
                type,
                userProgramEventId,
                workoutSummary,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws rather than writing JSON null; wrapping with nullSafe() is needed to
     * write nulls.
     */
    override fun toJson(writer: JsonWriter, value_: ProgramEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All fourteen keys are written in fixed order; null values are kept or dropped according
        // to the writer's serializeNulls setting.
        writer.name("details")
        this.stringAdapter.toJson(writer, value_.details)
        writer.name("equipment")
        this.stringAdapter.toJson(writer, value_.equipment)
        writer.name("event_image_url")
        this.stringAdapter.toJson(writer, value_.eventImageUrl)
        writer.name("exercise_type")
        this.stringAdapter.toJson(writer, value_.exerciseType)
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value_.id)
        writer.name("is_complete")
        this.nullableIntAdapter.toJson(writer, value_.isComplete)
        writer.name("is_unlock")
        this.nullableIntAdapter.toJson(writer, value_.isUnlock)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("program_id")
        this.nullableIntAdapter.toJson(writer, value_.programId)
        writer.name("program_name")
        this.stringAdapter.toJson(writer, value_.programName)
        writer.name("seq_no")
        this.nullableIntAdapter.toJson(writer, value_.seqNo)
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.name("user_program_event_id")
        this.nullableIntAdapter.toJson(writer, value_.userProgramEventId)
        writer.name("workout_summary")
        this.workoutSummaryAdapter.toJson(writer, value_.workoutSummary)
        writer.endObject()
    }
}
