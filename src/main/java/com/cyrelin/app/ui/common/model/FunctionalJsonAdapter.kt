/*
 * Converts between a JSON object and a Functional, reading and writing the keys program_id,
 * program_image_url, program_name, program_seq_no and sections. fromJson matches each key against
 * a fixed option table, decodes its value with one of three delegate adapters and clears that
 * key's bit in a mask. The mask then decides whether the plain constructor or the Kotlin
 * default-argument constructor builds the result. toJson writes every property back under the same
 * keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FunctionalJsonAdapter(moshi: Moshi) : JsonAdapter<Functional>() {
    /**
     * Order matters: selectName returns a key's position in this list, and the when branches and
     * mask bits in fromJson are tied to those positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("program_id", "program_image_url",
            "program_name", "program_seq_no", "sections")

    /**
     * One adapter serves both Int properties, programId and programSeqNo.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(kotlin.Int::class.java,
            emptySet(), "programId")

    /**
     * One adapter serves both String properties, programImageUrl and programName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "programImageUrl")

    private val sectionsAdapter: JsonAdapter<List<Section>> =
            moshi.adapter<List<Section>>(Types.newParameterizedType(List::class.java, Section::class.java),
                    emptySet(), "sections")

    /**
     * Caches the reflective default-argument constructor after its first lookup. Volatile makes
     * the stored reference visible to other threads; two threads that race here each look it up,
     * and the later store replaces the earlier one.
     */
    @Volatile
    private var constructorRef: Constructor<Functional>? = null

    override fun fromJson(reader: JsonReader): Functional {
        // Starts at 0 rather than null because the default-argument constructor takes a primitive
        // int here. An absent key therefore still needs a non-null placeholder, which the
        // constructor ignores in favour of the default.
        var programId: Int? = 0
        var programImageUrl: String? = null
        var programName: String? = null
        var programSeqNo: Int? = 0
        var sections: List<Section>? = null
        // Each bit still set marks a property that was absent and takes its default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a known key throws instead of falling back to a default. A
                    // repeated key overwrites the earlier value.
                    programId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("programId", "program_id", reader)
                    // Clears bit 0; program_image_url through sections clear bits 1 to 4 in the
                    // same way.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    programImageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("programImageUrl", "program_image_url", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    programName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("programName", "program_name", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    programSeqNo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("programSeqNo", "program_seq_no", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    sections = sectionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sections", "sections", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // selectName gives -1 for any key not in options, so unknown keys are skipped
                    // together with their values instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals 0xffffffe0 only when all five low bits were cleared, meaning every key arrived
        // with a non-null value. In that case the casts below cannot fail and no reflection is
        // needed.
        if (mask0 == 0xffffffe0.toInt()) {
            return Functional(
                    programId = programId!!,
                    programImageUrl = programImageUrl as String,
                    programName = programName as String,
                    programSeqNo = programSeqNo!!,
                    sections = sections as List<Section>
            )
        } else {
            // Example: a body with only program_id and sections leaves mask0 at 0xffffffee. Bits
            // 1, 2 and 3 stay set, so programImageUrl, programName and programSeqNo get their
            // defaults. The parameter list must match Functional's properties in order, followed
            // by the int mask and the marker.
            val localConstructor: Constructor<Functional> = this.constructorRef
                    ?: Functional::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                            String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            List::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    programId,
                    programImageUrl,
                    programName,
                    programSeqNo,
                    sections,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes all five keys on every call, defaults included, so reading the output back takes the
     * plain-constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: Functional?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("program_id")
        intAdapter.toJson(writer, value_.programId)

        writer.name("program_image_url")
        stringAdapter.toJson(writer, value_.programImageUrl)

        writer.name("program_name")
        stringAdapter.toJson(writer, value_.programName)

        writer.name("program_seq_no")
        intAdapter.toJson(writer, value_.programSeqNo)

        writer.name("sections")
        sectionsAdapter.toJson(writer, value_.sections)

        writer.endObject()
    }

    /**
     * Fixed label used when the adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Functional)"
}
