/*
 * Converts JSON objects to and from Individual, mapping five snake_case keys onto its properties.
 * fromJson reads the object once, stores each recognized value in a local, and clears that
 * property's bit in mask0. When it finishes, the mask decides the constructor: the plain one if
 * all five keys were read, otherwise a reflective default-filling one cached in constructorRef.
 * toJson writes the same five keys back in a fixed order. The child adapters are built once from
 * the Moshi instance and reused on every call.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IndividualJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Individual>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for
     * category_id through 4 for individual_sections, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category_id",
            "category_image_url", "category_name", "category_seq_no", "individual_sections")

    /**
     * Also reused for category_seq_no, because both properties are Int.
     */
    private val categoryIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "categoryId")

    /**
     * Shared by category_image_url and category_name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "categoryImageUrl")

    private val individualSectionsAdapter: JsonAdapter<List<Section>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Section::class.java),
            emptySet(), "individualSections")

    /**
     * Filled lazily on the first object that lacks a key. If two threads race, each looks up the
     * same constructor and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<Individual>? = null

    override fun fromJson(reader: JsonReader): Individual {
        // Starts at 0 rather than null because the reflective constructor takes a primitive int,
        // and reflection cannot unbox null into it. When the key is absent, the 0 is passed and
        // then replaced by the default.
        var categoryId: Int? = 0
        var categoryImageUrl: String? = null
        var categoryName: String? = null
        var categorySeqNo: Int? = 0
        var individualSections: List<Section>? = null
        // One bit per property; a cleared bit means the property was read from JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null from the adapter throws through unexpectedNull instead of being
                    // stored. A repeated key overwrites the earlier value.
                    categoryId = categoryIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
                            "category_id", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    categoryImageUrl = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("categoryImageUrl", "category_image_url", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    categoryName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryName",
                            "category_name", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    categorySeqNo = categoryIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categorySeqNo",
                            "category_seq_no", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    individualSections = individualSectionsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("individualSections", "individual_sections", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with its low five bits cleared, so it means every key was present. Example:
        // JSON with only category_id and category_name leaves mask0 = -1 & ~0x1 & ~0x4 = -6, which
        // takes the else branch.
        if (mask0 == -32) {
            return Individual(
                    categoryId = categoryId as Int,
                    categoryImageUrl = categoryImageUrl as String,
                    categoryName = categoryName as String,
                    categorySeqNo = categorySeqNo as Int,
                    individualSections = individualSections as List<Section>
            )
        } else {
            // Missing properties take their default values through the synthetic constructor.
            val localConstructor: Constructor<Individual> = this.constructorRef
                    ?: Individual::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The bits still set in mask0 tell the constructor which arguments to replace with
            // defaults; the trailing null fills the marker parameter.
            return localConstructor.newInstance(categoryId, categoryImageUrl, categoryName, categorySeqNo,
                    individualSections, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Individual?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category_id")
        categoryIdAdapter.toJson(writer, value.categoryId)
        writer.name("category_image_url")
        stringAdapter.toJson(writer, value.categoryImageUrl)
        writer.name("category_name")
        stringAdapter.toJson(writer, value.categoryName)
        writer.name("category_seq_no")
        categoryIdAdapter.toJson(writer, value.categorySeqNo)
        writer.name("individual_sections")
        individualSectionsAdapter.toJson(writer, value.individualSections)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("Individual").append(')') }
}
