/*
 * Converts PelveRaSection to and from JSON with Moshi, using the snake_case keys from its Json
 * annotations. fromJson reads the keys in any order, parses each one with a type-specific
 * delegate, and records which keys were seen in the bits of mask0. If all seven keys were seen it
 * calls the primary constructor. Otherwise it uses a cached, reflected defaults constructor so
 * that missing properties keep their declared defaults. toJson writes all seven keys back in
 * declaration order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING")
class PelveRaSectionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PelveRaSection>() {
  /**
   * The index of each key is both the case label in fromJson and the mask bit that case clears.
   * For example, "is_note" is index 4 and clears bit 4 (0x10).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "t_eval_id", "section_name",
      "category", "is_note", "user_team_sec_note", "team_evaluation_section_categories")

  /**
   * id and evalId share this adapter, and sectionName and category share the String adapter. The
   * name argument only labels errors.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "sectionName")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isNote")

  /**
   * The nested SectionNote and the list of PelveRaCategory are parsed by adapters that Moshi
   * resolves for those types. null list elements are allowed by the declared type.
   */
  private val nullableSectionNoteAdapter: JsonAdapter<SectionNote?> = moshi.adapter(SectionNote::class.java,
      emptySet(), "sectionNote")

  private val nullableListOfNullablePelveRaCategoryAdapter:
      JsonAdapter<List<PelveRaCategory?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PelveRaCategory::class.java),
      emptySet(), "evaluationCategory")

  @Volatile
  private var constructorRef: Constructor<PelveRaSection>? = null

  override fun toString(): String = buildString(
      44) {
      append("GeneratedJsonAdapter(").append("PelveRaSection").append(')') }

  override fun fromJson(reader: JsonReader): PelveRaSection {
     var id: Int? = null
     var evalId: Int? = null
     var sectionName: String? = null
     var category: String? = null
     // The local isNote starts as null. When "is_note" is absent, the defaults path still yields
     // false, because that path ignores locals whose mask bit is still set.
     var isNote: Boolean? = null
     var sectionNote: SectionNote? = null
     var evaluationCategory: List<PelveRaCategory?>? = null
     // Every bit starts set, meaning "use the default". Each key read clears its own bit, even
     // when the JSON value is null.
     var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped along with their value. The else branch cannot be
      // reached for a seven-entry options list.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          evalId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          sectionName = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          category = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isNote = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          sectionNote = this.nullableSectionNoteAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          evaluationCategory =
              this.nullableListOfNullablePelveRaCategoryAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // The value 0xffffff80 has exactly the low seven bits cleared, so all keys were present and no
    // defaults are needed.
    if (mask0 == 0xffffff80.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return PelveRaSection(
        id = id,
        evalId = evalId,
        sectionName = sectionName,
        category = category,
        isNote = isNote,
        sectionNote = sectionNote,
        evaluationCategory = evaluationCategory
      )
    } else {
      // The parameter list mirrors PelveRaSection's properties in order, followed by the mask Int
      // and the marker. If a property is added or reordered in PelveRaSection, this list must
      // change too, or getDeclaredConstructor throws.
      val localConstructor: Constructor<PelveRaSection> = this.constructorRef ?:
          PelveRaSection::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, String::class.java, Boolean::class.javaObjectType,
          SectionNote::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Example: JSON {"id":1,"section_name":"A"} clears bits 0 and 2, giving mask 0xfffffffa.
      // evalId, category, sectionNote and evaluationCategory become null, and isNote becomes
      // false. With "is_note":null, bit 4 would also be cleared and isNote would stay null.
      return localConstructor.newInstance(
          id,
          evalId,
          sectionName,
          category,
          isNote,
          sectionNote,
          evaluationCategory,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PelveRaSection?) {
    // Writing a null section throws instead of emitting JSON null. Wrapping the adapter with
    // nullSafe() handles null values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.nullableIntAdapter.toJson(writer, value.id)
    writer.name("t_eval_id")
    this.nullableIntAdapter.toJson(writer, value.evalId)
    writer.name("section_name")
    this.nullableStringAdapter.toJson(writer, value.sectionName)
    writer.name("category")
    this.nullableStringAdapter.toJson(writer, value.category)
    writer.name("is_note")
    this.nullableBooleanAdapter.toJson(writer, value.isNote)
    writer.name("user_team_sec_note")
    this.nullableSectionNoteAdapter.toJson(writer, value.sectionNote)
    writer.name("team_evaluation_section_categories")
    this.nullableListOfNullablePelveRaCategoryAdapter.toJson(writer, value.evaluationCategory)
    writer.endObject()
  }
}
