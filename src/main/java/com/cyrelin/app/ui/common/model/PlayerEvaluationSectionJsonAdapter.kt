/*
 * Converts PlayerEvaluationSection to and from JSON using the seven snake_case keys declared on
 * the class. fromJson reads each known key through one of five delegate adapters and clears a bit
 * in a mask for every key it sees. If all keys arrived, the constructor is called directly.
 * Otherwise a cached reflective constructor fills the missing properties with their declared
 * defaults. toJson writes all seven keys back in a fixed order through the same delegates.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlayerEvaluationSectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayerEvaluationSection>() {
    /**
     * The position of each key here is the index selectName returns and the bit it clears in
     * mask0. Reordering it requires renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "p_eval_id", "section_name",
        "category", "is_note", "user_pl_sec_note", "player_evaluation_section_categories")

    /**
     * This Int? adapter is shared by id and p_eval_id, and the String? adapter below serves both
     * section_name and category.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sectionName")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isNote")

    private val nullableSectionNoteAdapter: JsonAdapter<SectionNote?> =
            moshi.adapter(SectionNote::class.java, emptySet(), "sectionNote")

    private val nullableListOfNullablePlayerEvaluationCategoryAdapter:
            JsonAdapter<List<PlayerEvaluationCategory>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                PlayerEvaluationCategory::class.java), emptySet(), "evaluationCategory")

    /**
     * Looked up lazily on the first fromJson call that finds a key missing. Concurrent first calls
     * may each store the same constructor, so the cache only avoids repeating the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PlayerEvaluationSection>? = null

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("PlayerEvaluationSection").append(')') }

    override fun fromJson(reader: JsonReader): PlayerEvaluationSection {
        var id: Int? = null
        var playerEvalId: Int? = null
        var sectionName: String? = null
        var category: String? = null
        var isNote: Boolean? = null
        var sectionNote: SectionNote? = null
        var evaluationCategory: List<PlayerEvaluationCategory>? = null
        // Starts with all bits set, and each recognised key clears bit i for its options index i.
        // A set bit therefore marks a property to be defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    playerEvalId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    sectionName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    isNote = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    sectionNote = nullableSectionNoteAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    evaluationCategory =
                            nullableListOfNullablePlayerEvaluationCategoryAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 is -1 with the low seven bits cleared, meaning every key was present, so the
        // constructor is called directly with the read values.
        if (mask0 == 0xffffff80.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return PlayerEvaluationSection(
                    id = id,
                    playerEvalId = playerEvalId,
                    sectionName = sectionName,
                    category = category,
                    isNote = isNote,
                    sectionNote = sectionNote,
                    evaluationCategory = evaluationCategory
            )
        }
        // Otherwise the Kotlin default-arguments constructor is used, which takes the seven
        // values, an Int mask and a marker. For example, if is_note is absent, bit 4 (value 16)
        // stays set and isNote becomes false. If is_note is sent as null, the bit is cleared and
        // isNote stays null.
        val localConstructor: Constructor<PlayerEvaluationSection> = this.constructorRef ?:
                    PlayerEvaluationSection::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                SectionNote::class.java,
                List::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            id,
            playerEvalId,
            sectionName,
            category,
            isNote,
            sectionNote,
            evaluationCategory,
            mask0,
            null
        )
    }

    /**
     * A null section throws instead of writing. Otherwise all seven keys are written in options
     * order, with the nested note and category list handed to their own adapters.
     */
    override fun toJson(writer: JsonWriter, value_: PlayerEvaluationSection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value_.id)
        writer.name("p_eval_id")
        this.nullableIntAdapter.toJson(writer, value_.playerEvalId)
        writer.name("section_name")
        this.nullableStringAdapter.toJson(writer, value_.sectionName)
        writer.name("category")
        this.nullableStringAdapter.toJson(writer, value_.category)
        writer.name("is_note")
        this.nullableBooleanAdapter.toJson(writer, value_.isNote)
        writer.name("user_pl_sec_note")
        this.nullableSectionNoteAdapter.toJson(writer, value_.sectionNote)
        writer.name("player_evaluation_section_categories")
        this.nullableListOfNullablePlayerEvaluationCategoryAdapter.toJson(writer,
                value_.evaluationCategory)
        writer.endObject()
    }
}
