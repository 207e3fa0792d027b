/*
 * Converts JSON objects to and from IndividualTraining across nine keys. fromJson reads every
 * field into a local, clearing one bit of mask0 per key seen, and skips keys it does not know.
 * Eight keys are nullable strings read through one shared string adapter; the ninth, exercise,
 * uses its own adapter and is the only field that rejects null. If all nine keys arrive, the plain
 * constructor runs. Otherwise a reflective constructor, cached after the first lookup, supplies
 * defaults for the missing ones. toJson writes all nine keys in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IndividualTrainingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<com.cyrelin.app.ui.common.model.IndividualTraining>() {
    /**
     * Indices 0 to 7 are the string keys and 8 is exercise, matching the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "section_id",
            "exercise_id", "seq_no", "rowstatus", "createdby", "createdon", "modifiedon", "exercise")

    /**
     * Handles all eight string keys, not only id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val exerciseAdapter: JsonAdapter<com.cyrelin.app.ui.common.model.Exercise> = moshi.adapter(
        com.cyrelin.app.ui.common.model.Exercise::class.java, emptySet(),
            "exercise")

    /**
     * Looked up once on the first incomplete object. A concurrent race just repeats the same
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<com.cyrelin.app.ui.common.model.IndividualTraining>? = null

    override fun fromJson(reader: JsonReader): com.cyrelin.app.ui.common.model.IndividualTraining {
        // The object is opened before the locals are declared; the order has no effect because the
        // locals touch nothing in the reader.
        reader.beginObject()
        // One bit per property; a cleared bit means the property was read from JSON.
        var mask0 = -1
        var id: String? = null
        var sectionId: String? = null
        var exerciseId: String? = null
        var seqNo: String? = null
        var rowstatus: String? = null
        var createdby: String? = null
        var createdon: String? = null
        var modifiedon: String? = null
        var exercise: com.cyrelin.app.ui.common.model.Exercise? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // There is no null check here, so a JSON null stores null and still clears the
                    // bit. The result matches the default, which is also null.
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    sectionId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    exerciseId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    seqNo = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    rowstatus = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    createdby = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    createdon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    modifiedon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    // Unlike the string fields, a JSON null for exercise throws through
                    // unexpectedNull rather than being stored.
                    exercise = exerciseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exercise",
                            "exercise", reader)
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // -512 is -1 with the low nine bits cleared. Example: JSON holding only id and exercise
        // gives mask0 = -1 & ~0x1 & ~0x100 = -258, so the else branch fills the other seven
        // strings with null.
        if (mask0 == -512) {
            return com.cyrelin.app.ui.common.model.IndividualTraining(
                    id = id,
                    sectionId = sectionId,
                    exerciseId = exerciseId,
                    seqNo = seqNo,
                    rowstatus = rowstatus,
                    createdby = createdby,
                    createdon = createdon,
                    modifiedon = modifiedon,
                    exercise = exercise as com.cyrelin.app.ui.common.model.Exercise
            )
        } else {
            // Missing properties take their default values through the synthetic constructor.
            val localConstructor: Constructor<com.cyrelin.app.ui.common.model.IndividualTraining> =
                    this.constructorRef
                    ?: com.cyrelin.app.ui.common.model.IndividualTraining::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    com.cyrelin.app.ui.common.model.Exercise::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Bits left set in mask0 mark which arguments the constructor replaces with defaults;
            // the final null fills the marker parameter.
            return localConstructor.newInstance(id, sectionId, exerciseId, seqNo, rowstatus, createdby,
                    createdon, modifiedon, exercise, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: com.cyrelin.app.ui.common.model.IndividualTraining?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Null strings are passed to stringAdapter unchanged; no key is skipped here.
        stringAdapter.toJson(writer, value.id)
        writer.name("section_id")
        stringAdapter.toJson(writer, value.sectionId)
        writer.name("exercise_id")
        stringAdapter.toJson(writer, value.exerciseId)
        writer.name("seq_no")
        stringAdapter.toJson(writer, value.seqNo)
        writer.name("rowstatus")
        stringAdapter.toJson(writer, value.rowstatus)
        writer.name("createdby")
        stringAdapter.toJson(writer, value.createdby)
        writer.name("createdon")
        stringAdapter.toJson(writer, value.createdon)
        writer.name("modifiedon")
        stringAdapter.toJson(writer, value.modifiedon)
        writer.name("exercise")
        exerciseAdapter.toJson(writer, value.exercise)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("IndividualTraining").append(')') }
}
