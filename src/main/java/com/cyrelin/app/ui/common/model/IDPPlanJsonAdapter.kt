/*
 * Converts between JSON objects and IDPPlan values with Moshi, mapping nine keys to properties,
 * three of them under snake_case JSON names. Reading matches each key against a prebuilt options
 * table and decodes it with one of three shared child adapters. It also records which keys
 * appeared in a bit mask, and that mask decides whether the plain constructor or the
 * default-argument constructor builds the result; the latter is looked up by reflection once and
 * then cached. Writing emits all nine keys in a fixed order through the same child adapters.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName")
public class IDPPlanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IDPPlan>() {
    /**
     * Key order here fixes the index selectName returns, so it must match the when branches in
     * fromJson and the bit each branch clears; reordering one without the others assigns values to
     * the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("answer", "sectionFields",
            "fields", "id", "question", "section_id", "idp_section_mappings", "section_name", "title")

    private val answerAdapter: JsonAdapter<List<Answer>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Answer::class.java), emptySet(),
            "answer")

    private val sectionFieldsAdapter: JsonAdapter<List<Answer>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Answer::class.java), emptySet(),
            "sectionFields")

    /**
     * Shared by all five String-valued keys, not just fields; intAdapter likewise serves id,
     * section_id and idp_section_mappings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "fields")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "id")

    @Volatile
    private var constructorRef: Constructor<IDPPlan>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("IDPPlan").append(')')
    }

    override fun fromJson(reader: JsonReader): IDPPlan {
        var answer: List<Answer>? = null
        var sectionFields: List<Answer>? = null
        var fields: String? = null
        var id: Int? = null
        var question: String? = null
        var sectionId: Int? = null
        var idpSectionMappings: Int? = null
        var sectionName: String? = null
        var title: String? = null
        // Starts with all bits set; reading the key at options index n clears bit n even if its
        // value is JSON null, so a bit still set means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed with their whole value so the loop stays on the
                    // next name; a repeated known key just overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    answer = answerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    sectionFields = sectionFieldsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    fields = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    id = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    question = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    sectionId = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    idpSectionMappings = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    sectionName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffe00 is -1 with the low nine bits cleared, meaning all nine keys were present, so
        // every parsed value is passed directly.
        return if (mask0 == 0xfffffe00.toInt()) {
            IDPPlan(
                answer = answer,
                sectionFields = sectionFields,
                fields = fields,
                id = id,
                question = question,
                sectionId = sectionId,
                idpSectionMappings = idpSectionMappings,
                sectionName = sectionName,
                title = title
            )
        } else {
            // Some key was missing, so the Kotlin default-argument constructor gets the nine
            // values, the mask (set bits select declared defaults) and a marker. Example: reading
            // only id and title gives mask0 = 0xfffffef7, leaving bits 0, 1, 2, 4, 5, 6 and 7 set,
            // so those seven properties take defaults.
            val localConstructorRef = constructorRef
            val constructor: Constructor<IDPPlan> = localConstructorRef ?: IDPPlan::class.java.getDeclaredConstructor(List::class.java,
                List::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            constructor.newInstance(answer, sectionFields, fields, id, question, sectionId,
                idpSectionMappings, sectionName, title, mask0, null)
        }
    }

    /**
     * Null input throws rather than writing; every key is written even when its property is null,
     * though the writer drops such null pairs when serializeNulls is off.
     */
    override fun toJson(writer: JsonWriter, value_: IDPPlan?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("answer")
        answerAdapter.toJson(writer, value_.answer)
        writer.name("sectionFields")
        sectionFieldsAdapter.toJson(writer, value_.sectionFields)
        writer.name("fields")
        stringAdapter.toJson(writer, value_.fields)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("question")
        stringAdapter.toJson(writer, value_.question)
        writer.name("section_id")
        intAdapter.toJson(writer, value_.sectionId)
        writer.name("idp_section_mappings")
        intAdapter.toJson(writer, value_.idpSectionMappings)
        writer.name("section_name")
        stringAdapter.toJson(writer, value_.sectionName)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
