/*
 * Converts ProTesting to and from a JSON object with seven snake_case keys. One nullable-Int
 * adapter and one nullable-String adapter serve all the scalar fields, and a list adapter handles
 * the sections. fromJson records each key it sees by clearing a bit in mask0. It then uses the
 * plain constructor when all seven keys appeared, or else a cached reflective constructor that
 * takes ProTesting's null defaults for the rest. toJson writes all seven keys in the order of
 * options.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProTestingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProTesting>() {

    /**
     * Each name's position in this list is the selectName result its when branch in fromJson
     * expects. A new key must be appended here together with its branch, bit, mask constant and
     * constructor parameter type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "category_id", "category_image_url",
        "equipment", "details",
        "category_name", "category_seq_no",
        "pro_testing_sections",
    )

    /**
     * Shared by categoryId and categorySeqNo; javaObjectType asks for the boxed Integer type,
     * which matches the Int? fields.
     */
    private val categoryIdAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "categoryId",
    )

    /**
     * Despite its name, this String adapter reads and writes every String field: categoryImageUrl,
     * equipment, details and categoryName.
     */
    private val categoryImageUrlAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "categoryImageUrl",
    )

    private val proTestingSectionsAdapter: JsonAdapter<List<ProTestingSection>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ProTestingSection::class.java,
        ),
        emptySet(), "proTestingSections",
    )

    @Volatile
    private var constructorRef:
        Constructor<ProTesting>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ProTesting)"

    override fun fromJson(reader: JsonReader): ProTesting {
        var categoryId: Int? = null
        var categoryImageUrl: String? = null
        var equipment: String? = null
        var details: String? = null
        var categoryName: String? = null
        var categorySeqNo: Int? = null
        var proTestingSections: List<ProTestingSection>? = null
        // All bits are set at the start, and bit i (1, 2, 4 up to 64) is cleared when key i is
        // read, even if its value is JSON null.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    categoryId = categoryIdAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    categoryImageUrl = categoryImageUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    equipment = categoryImageUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    details = categoryImageUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    categoryName = categoryImageUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    categorySeqNo = categoryIdAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    proTestingSections = proTestingSectionsAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                -1 -> {
                    // Unknown keys return -1 and are skipped with their value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has the low seven bits clear, meaning every key was present.
        if (mask0 == 0xffffff80.toInt()) {

            return ProTesting(
                categoryId = categoryId,
                categoryImageUrl = categoryImageUrl,
                equipment = equipment,
                details = details,
                categoryName = categoryName,
                categorySeqNo = categorySeqNo,
                proTestingSections = proTestingSections,
            )
        } else {
            // The parameter types must match ProTesting's synthetic default constructor exactly:
            // the seven property types in declaration order, then a primitive int mask, then the
            // marker. For example, JSON with only category_id and details clears bits 1 and 8,
            // leaving mask 0xfffffff6, so the other five fields get their null defaults.
            val localConstructor: Constructor<ProTesting> =
                this.constructorRef ?:
                    ProTesting::class.java.getDeclaredConstructor(
                        Int::class.javaObjectType, String::class.java,
                        String::class.java, String::class.java,
                        String::class.java, Int::class.javaObjectType,
                        List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                categoryId,
                categoryImageUrl,
                equipment,
                details,
                categoryName,
                categorySeqNo,
                proTestingSections,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ProTesting?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key names here must match options so that a written object reads back into the same
        // fields.
        writer.beginObject()
        writer.name("category_id")
        categoryIdAdapter.toJson(writer, value.categoryId)
        writer.name("category_image_url")
        categoryImageUrlAdapter.toJson(writer, value.categoryImageUrl)
        writer.name("equipment")
        categoryImageUrlAdapter.toJson(writer, value.equipment)
        writer.name("details")
        categoryImageUrlAdapter.toJson(writer, value.details)
        writer.name("category_name")
        categoryImageUrlAdapter.toJson(writer, value.categoryName)
        writer.name("category_seq_no")
        categoryIdAdapter.toJson(writer, value.categorySeqNo)
        writer.name("pro_testing_sections")
        proTestingSectionsAdapter.toJson(writer, value.proTestingSections)
        writer.endObject()
    }
}
