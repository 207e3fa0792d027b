/*
 * Reads and writes PlayerEvaluationCategory as a JSON object for Moshi. fromJson collects the four
 * known keys into locals while a bitmask records which appeared, then uses the primary constructor
 * when all four did and a cached reflective default-argument constructor otherwise. toJson always
 * emits all four keys in the same order. The nested sub-category array is handed to Moshi's
 * adapter for a list of PlayerEvaluationSubCategory.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlayerEvaluationCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayerEvaluationCategory>() {
    /**
     * Index positions here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "p_eval_sec_id", "name",
        "player_evaluation_section_sub_categories")

    private val idAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val categoryNameAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "categoryName")

    /**
     * Builds the parameterized type List<PlayerEvaluationSubCategory> so the nested array is
     * decoded element by element with that class's adapter.
     */
    private val evaluationSubCategoryAdapter: JsonAdapter<List<PlayerEvaluationSubCategory>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PlayerEvaluationSubCategory::class.java),
            emptySet(), "evaluationSubCategory")

    // Lazily resolved synthetic constructor used when some fields were absent from the JSON
    @Volatile
    private var constructorRef: Constructor<PlayerEvaluationCategory>? = null

    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(").append("PlayerEvaluationCategory").append(')') }

    override fun fromJson(reader: JsonReader): PlayerEvaluationCategory {
        reader.beginObject()
        var id: Int? = null
        var evalSectionId: Int? = null
        var categoryName: String? = null
        var evaluationSubCategory: List<PlayerEvaluationSubCategory>? = null
        // All bits start set; keys clear bit 0 for id through bit 3 for
        // player_evaluation_section_sub_categories.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
                // -1 means the key is not in options and selectName left it unread, so name and
                // value are both skipped.
                reader.skipName()
                reader.skipValue()
            }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    evalSectionId = idAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    categoryName = categoryNameAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    evaluationSubCategory = evaluationSubCategoryAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with bits 0 to 3 cleared; JSON with only id and name gives -1 and not 1 and
        // not 4, which is -6, so the default-argument constructor runs.
        if (mask0 == -16) {
            return PlayerEvaluationCategory(
                id,
                evalSectionId,
                categoryName,
                evaluationSubCategory
            )
        } else {
            // MutableList::class.java and java.lang.Integer resolve to java.util.List and the
            // boxed Integer class, matching the parameter types of Kotlin's default-argument
            // constructor; Integer.TYPE is the mask slot.
            val localConstructor = this.constructorRef
                ?: PlayerEvaluationCategory::class.java.getDeclaredConstructor(
                    java.lang.Integer::class.java,
                    java.lang.Integer::class.java,
                    String::class.java,
                    MutableList::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            val instance = localConstructor.newInstance(
                id,
                evalSectionId,
                categoryName,
                evaluationSubCategory,
                mask0,
                null
            )
            return instance
        }
    }

    override fun toJson(writer: JsonWriter, value: PlayerEvaluationCategory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value.id)
        writer.name("p_eval_sec_id")
        this.idAdapter.toJson(writer, value.evalSectionId)
        writer.name("name")
        this.categoryNameAdapter.toJson(writer, value.categoryName)
        writer.name("player_evaluation_section_sub_categories")
        this.evaluationSubCategoryAdapter.toJson(writer, value.evaluationSubCategory)
        writer.endObject()
    }
}
