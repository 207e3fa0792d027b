/*
 * Converts between JSON objects and EvaluationSectionRequestData, handing each field value to a
 * Moshi adapter obtained once when the adapter is built. fromJson takes the keys in any order,
 * skips unknown ones and records in a bit mask which known keys arrived. It then builds the object
 * through the plain constructor or through a cached reflective constructor that fills in defaults.
 * toJson writes section_id and then note.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [EvaluationSectionRequestData].
 */
public class EvaluationSectionRequestDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EvaluationSectionRequestData>() {
    override fun fromJson(reader: JsonReader): EvaluationSectionRequestData {
        // Every bit starts set and each recognised key clears its own bit, so a bit still set at
        // the end marks a parameter that was absent from the JSON.
        var _mask0 = -1
        reader.beginObject()
        var sectionId: Int? = null
        var note: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // section_id
                    sectionId = sectionIdAdapter.fromJson(reader)
                    // -2 is all ones except bit 0, so this clears the section_id bit; an explicit
                    // JSON null still counts as present.
                    _mask0 = _mask0 and -2
                }
                1 -> {
                    // note
                    note = noteAdapter.fromJson(reader)
                    _mask0 = _mask0 and -3
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is all ones with bits 0 and 1 cleared, so it matches only when both keys
        // arrived; for {"note":"x"} the mask is 0xfffffffd and the reflective branch runs.
        if (_mask0 == 0xfffffffc.toInt()) {
            // Non-transient constructor parameters have all arrived.
            return EvaluationSectionRequestData(
                sectionId = sectionId,
                note = note,
            )
        } else {
            // At least one parameter has an optional value, use synthetic constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EvaluationSectionRequestData> = this.constructorRef ?:
                EvaluationSectionRequestData::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The mask tells the defaults constructor which arguments to replace with their
            // declared defaults, and the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                sectionId,
                note,
                _mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EvaluationSectionRequestData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("section_id")
        sectionIdAdapter.toJson(writer, value_.sectionId)

        writer.name("note")
        noteAdapter.toJson(writer, value_.note)

        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("EvaluationSectionRequestData").append(')')
    }

    /**
     * The order of these names sets the indexes that selectName returns in fromJson: section_id is
     * 0 and note is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("section_id",
        "note")

    private val sectionIdAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "sectionId")

    private val noteAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "note")

    /**
     * Volatile, so a constructor stored by one thread is visible to the others; threads racing on
     * first use may each look it up, and either result can be stored.
     */
    @Volatile
    private var constructorRef: Constructor<EvaluationSectionRequestData>? = null
}
