/*
 * Converts PelveRaSubCategory to and from JSON with Moshi, mapping the keys id, t_eval_sec_id,
 * name and user_team_eval_sec_cat_value. fromJson clears one mask bit for each key it sees. When
 * all four keys are present it calls the constructor directly. Otherwise it calls a cached,
 * reflected defaults constructor so that absent keys fall back to the class defaults. toJson
 * writes the four keys in the same order, and it delegates the nested rating object to its own
 * adapter.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING")
class PelveRaSubCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PelveRaSubCategory>() {
  /**
   * The order here fixes the selectName index of each key and the mask bit it clears: id is 0,
   * t_eval_sec_id is 1, name is 2, and the rating key is 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "t_eval_sec_id", "name",
      "user_team_eval_sec_cat_value")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subcategoryName")

  /**
   * The rating value is a nested object parsed by whatever adapter Moshi resolves for
   * PlayerEvaluationRating.
   */
  private val nullablePlayerEvaluationRatingAdapter: JsonAdapter<PlayerEvaluationRating?> =
      moshi.adapter(PlayerEvaluationRating::class.java, emptySet(), "rating")

  @Volatile
  private var constructorRef: Constructor<PelveRaSubCategory>? = null

  override fun toString(): String = buildString(
      49) {
      append("GeneratedJsonAdapter(").append("PelveRaSubCategory").append(')') }

  override fun fromJson(reader: JsonReader): PelveRaSubCategory {
     var id: Int? = null
     var evalSectionId: Int? = null
     var subcategoryName: String? = null
     var rating: PlayerEvaluationRating? = null
     // Starts with all bits set. A set bit at the end means that property was absent and should
     // take its default.
     var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Names outside options yield -1, and both the name and its value are skipped, so extra
      // server fields are ignored.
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
          evalSectionId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          subcategoryName = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          rating = this.nullablePlayerEvaluationRatingAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // The value 0xfffffff0 means bits 0 to 3 were all cleared, so every key was present, even if
    // some held null.
    if (mask0 == 0xfffffff0.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return PelveRaSubCategory(
        id = id,
        evalSectionId = evalSectionId,
        subcategoryName = subcategoryName,
        rating = rating
      )
    } else {
      // The parameter types must match PelveRaSubCategory's constructor order, with a primitive
      // Int for the mask and the marker last. Any mismatch makes getDeclaredConstructor throw
      // NoSuchMethodException.
      val localConstructor: Constructor<PelveRaSubCategory> = this.constructorRef ?:
          PelveRaSubCategory::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, PlayerEvaluationRating::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: if "name" is missing, bits 0, 1 and 3 are cleared, giving mask 0xfffffff4. Bit 2
      // stays set, so subcategoryName takes its default, while the other three properties use the
      // values that were read.
      return localConstructor.newInstance(
          id,
          evalSectionId,
          subcategoryName,
          rating,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PelveRaSubCategory?) {
    // A null subcategory throws here. nullSafe() is needed to write JSON null instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.nullableIntAdapter.toJson(writer, value.id)
    writer.name("t_eval_sec_id")
    this.nullableIntAdapter.toJson(writer, value.evalSectionId)
    writer.name("name")
    this.nullableStringAdapter.toJson(writer, value.subcategoryName)
    writer.name("user_team_eval_sec_cat_value")
    this.nullablePlayerEvaluationRatingAdapter.toJson(writer, value.rating)
    writer.endObject()
  }
}
