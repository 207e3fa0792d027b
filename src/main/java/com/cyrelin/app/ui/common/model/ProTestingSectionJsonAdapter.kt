/*
 * Converts ProTestingSection objects to and from JSON objects with snake_case keys, using Moshi.
 * fromJson reads keys in any order and matches each against options to choose a field slot and the
 * shared adapter for that field's type. It records in a bitmask which keys appeared. That mask
 * decides whether the plain constructor or the Kotlin default-argument constructor is called; the
 * latter is found by reflection once and cached in constructorRef. toJson writes all eleven fields
 * back under the same keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProTestingSectionJsonAdapter(moshi: Moshi) : JsonAdapter<ProTestingSection>() {
    /**
     * The index of each name here is the value selectName returns, so this order must match the
     * when branches in fromJson and the bit positions in the mask; reordering one without the
     * others maps values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "exercise_type",
            "id",
            "name",
            "primary_skill",
            "section_rating",
            "seq_no",
            "details",
            "equipment",
            "is_section_complete",
            "complete_date",
            "workout_summary",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "exerciseType",
        )

    /**
     * Requests the boxed Integer type rather than the primitive, matching the nullable Int? locals
     * and properties it fills.
     */
    private val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "id",
        )

    /**
     * Builds the List<AlvoZo> type at runtime because a generic list type cannot be written as a
     * class literal.
     */
    private val exercisesAdapter: JsonAdapter<List<AlvoZo>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AlvoZo::class.java),
            emptySet(),
            "workoutSummary",
        )

    @Volatile
    private var constructorRef: Constructor<ProTestingSection>? = null

    override fun fromJson(reader: JsonReader): ProTestingSection {
        var exerciseType: String? = null
        var id: Int? = null
        var name: String? = null
        var primarySkill: String? = null
        var sectionRating: Int? = null
        var seqNo: Int? = null
        var details: String? = null
        var equipment: String? = null
        var isSectionComplete: Int? = null
        var completeDate: String? = null
        var workoutSummary: List<AlvoZo>? = null
        // Starts with every bit set, and each key found clears its own bit, from bit 0 for
        // exercise_type up to bit 10 for workout_summary. A bit still set after the loop means
        // that key was absent and its default should apply.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped. skipName and then skipValue consume the name and
                    // its whole value, however nested, so the reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // If the adapter returns null for a JSON null, the bit is still cleared, so
                    // null is passed to the constructor instead of the field's default.
                    exerciseType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    id = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    primarySkill = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    sectionRating = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    seqNo = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    details = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    equipment = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    isSectionComplete = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    completeDate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    workoutSummary = exercisesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff800 is the mask with the low 11 bits cleared, which happens only when all eleven
        // keys were present. Example: JSON with only id and name clears bits 1 and 2, giving
        // 0xfffffff9, so the else branch runs.
        return if (mask0 == 0xfffff800.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ProTestingSection(
                exerciseType,
                id,
                name,
                primarySkill,
                sectionRating,
                seqNo,
                details,
                equipment,
                isSectionComplete,
                completeDate,
                workoutSummary,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ProTestingSection> =
                this.constructorRef ?: ProTestingSection::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The eleven values come first, then mask0, whose set bits tell the constructor which
            // parameters to replace with their declared defaults, then null for the marker
            // parameter. In the id-and-name example, bit 0 stays set, so exerciseType takes its
            // default even though null is passed for it.
            localConstructor.newInstance(
                exerciseType,
                id,
                name,
                primarySkill,
                sectionRating,
                seqNo,
                details,
                equipment,
                isSectionComplete,
                completeDate,
                workoutSummary,
                mask0,
                null
            )
        }
    }

    /**
     * Keys are written in the same order as options whatever the input held, and each value,
     * including null, goes to its type's adapter.
     */
    override fun toJson(writer: JsonWriter, value: ProTestingSection?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("exercise_type")
        stringAdapter.toJson(writer, value.exerciseType)
        writer.name("id")
        integerAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("primary_skill")
        stringAdapter.toJson(writer, value.primarySkill)
        writer.name("section_rating")
        integerAdapter.toJson(writer, value.sectionRating)
        writer.name("seq_no")
        integerAdapter.toJson(writer, value.seqNo)
        writer.name("details")
        stringAdapter.toJson(writer, value.details)
        writer.name("equipment")
        stringAdapter.toJson(writer, value.equipment)
        writer.name("is_section_complete")
        integerAdapter.toJson(writer, value.isSectionComplete)
        writer.name("complete_date")
        stringAdapter.toJson(writer, value.completeDate)
        writer.name("workout_summary")
        exercisesAdapter.toJson(writer, value.workoutSummary)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProTestingSection)"
    }
}
