/*
 * Reads and writes MelsaNix as a JSON object with eight fixed keys. fromJson matches each key
 * against options and decodes its value with one of two delegate adapters. It clears one bit of a
 * mask for every key it sees, and the mask then chooses between the plain constructor and Kotlin's
 * synthetic defaults constructor. That constructor is looked up by reflection and kept in
 * constructorRef, so later calls reuse it. toJson writes the same eight keys in options order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [MelsaNix]; absent fields fall back to the constructor defaults.
 */
@Suppress("DEPRECATED_JAVA_LANG", "unused", "ClassName", "REDUNDANT_PROJECTION")
class MelsaNixJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MelsaNix>() {

    /**
     * The index order here fixes both the when branches in fromJson and the mask bits: the key at
     * index n clears bit n, so reordering this list breaks both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "is_section_complete",
        "is_session_complete",
        "p_exercise_maxseq",
        "p_exercise_seq",
        "p_section_id",
        "section_points",
        "session_points",
        "status"
    )
    /**
     * A single Int? adapter serves all seven numeric fields, and it gives null for a JSON null
     * instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
          emptySet(), "isSectionComplete")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
          "status")

    /**
     * Holds the cached defaults constructor. It is volatile so a lookup done on one thread is seen
     * by the others; concurrent first calls may each look it up and store an equal value.
     */
    @Volatile
    private var constructorRef: Constructor<MelsaNix>? = null

    override fun fromJson(reader: JsonReader): MelsaNix {
        var isSectionComplete: Int? = null
        var isSessionComplete: Int? = null
        var pExerciseMaxseq: Int? = null
        var pExerciseSeq: Int? = null
        var pSectionId: Int? = null
        var sectionPoints: Int? = null
        var sessionPoints: Int? = null
        var status: String? = null
        // Starts with every bit set. Each key that is read clears its own bit, 0 to 7, so a low
        // bit still set at the end marks a parameter that must take its declared default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key that is not listed
            // there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null still clears the bit, so an explicit null becomes null and not
                    // the default 0.
                    isSectionComplete = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    isSessionComplete = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    pExerciseMaxseq = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    pExerciseSeq = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    pSectionId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    sectionPoints = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    sessionPoints = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    // Unlike the Int fields, status cannot be null: a JSON null throws at once,
                    // and the error names the key and the reader path.
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                          reader)
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // The low eight bits are all clear only when all eight keys were read. Otherwise the
        // synthetic constructor receives the mask and uses the default for each bit that is still
        // set. For example, JSON with every key except status leaves the mask at 0xffffff80, so
        // status becomes the empty string and the other seven fields keep their parsed values.
        if (mask == 0xffffff00.toInt()) {
            // All parameters present, invoke the constructor.
            return MelsaNix(
                isSectionComplete = isSectionComplete,
                isSessionComplete = isSessionComplete,
                pExerciseMaxseq = pExerciseMaxseq,
                pExerciseSeq = pExerciseSeq,
                pSectionId = pSectionId,
                sectionPoints = sectionPoints,
                session_points = sessionPoints,
                status = status as String
            )
        }
        // There's at least one absent parameter, prepare for a call construction via reflection.
        return (constructorRef ?: MelsaNix::class.java.getDeclaredConstructor(
            java.lang.Integer::class.java,
			java.lang.Integer::class.java,
			java.lang.Integer::class.java,
			java.lang.Integer::class.java,
			java.lang.Integer::class.java,
			java.lang.Integer::class.java,
			java.lang.Integer::class.java,
			String::class.java,
			Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }).newInstance(
            isSectionComplete,
      isSessionComplete,
      pExerciseMaxseq,
      pExerciseSeq,
      pSectionId,
      sectionPoints,
      sessionPoints,
            status,
            mask, /*DefaultConstructorMarker*/null)
    }

    /**
     * Writes the eight keys in options order, sending the Int? values through the shared nullable
     * adapter and status through the string adapter.
     */
    override fun toJson(writer: JsonWriter, value_: MelsaNix?) {
        // A null value is rejected here; callers that need to write null wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("is_section_complete")
        nullableIntAdapter.toJson(writer, value_.isSectionComplete)

        writer.name("is_session_complete")
        nullableIntAdapter.toJson(writer, value_.isSessionComplete)

        writer.name("p_exercise_maxseq")
        nullableIntAdapter.toJson(writer, value_.pExerciseMaxseq)

        writer.name("p_exercise_seq")
        nullableIntAdapter.toJson(writer, value_.pExerciseSeq)

        writer.name("p_section_id")
        nullableIntAdapter.toJson(writer, value_.pSectionId)

        writer.name("section_points")
        nullableIntAdapter.toJson(writer, value_.sectionPoints)

        writer.name("session_points")
        nullableIntAdapter.toJson(writer, value_.session_points)

        writer.name("status")
        stringAdapter.toJson(writer, value_.status)

        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MelsaNix").append(')')
    }
}
