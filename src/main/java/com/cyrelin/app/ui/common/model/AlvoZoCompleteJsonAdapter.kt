/*
 * Converts JSON objects with nine snake_case keys to AlvoZoComplete and back through Moshi.
 * fromJson keeps each known value in a local and clears one bit of a mask for each key it sees.
 * When all nine keys appeared it calls the primary constructor; otherwise it calls a
 * defaults-filling constructor that is found by reflection once and cached in constructorRef.
 * toJson writes the nine keys in the same fixed order. One shared Int? adapter serves eight
 * fields, and one String? adapter serves status.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlvoZoCompleteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlvoZoComplete>() {
  /**
   * A key's position here is the number selectName returns, and that number picks both the when
   * branch and the mask bit. Moving or adding a key means renumbering the branches and changing
   * the -512 check.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_section_complete",
      "p_exercise_maxseq", "p_exercise_seq", "p_section_id", "p_section_id_ori",
      "pro_category_id", "section_points", "p_section_rating", "status")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "isSectionComplete")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<AlvoZoComplete>? = null

  override fun fromJson(reader: JsonReader): AlvoZoComplete {
    var isSectionComplete: Int? = null
    var pExerciseMaxseq: Int? = null
    var pExerciseSeq: Int? = null
    var pSectionId: Int? = null
    var pSectionIdOri: Int? = null
    var proCategoryId: Int? = null
    var sectionPoints: Int? = null
    var sectionRating: Int? = null
    var status: String? = null
    // Every bit starts set, and bit i stays set only while the i-th key of options is unseen. This
    // is how a missing key is told apart from a key given as JSON null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null still clears the bit, so it replaces any default value; a
          // repeated key just overwrites the earlier value.
          isSectionComplete = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          pExerciseMaxseq = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          pExerciseSeq = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          pSectionId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          pSectionIdOri = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          proCategoryId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 5).inv()
        }
        6 -> {
          sectionPoints = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 6).inv()
        }
        7 -> {
          sectionRating = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 7).inv()
        }
        8 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 8).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -512 is -1 with bits 0 to 8 cleared, so it means every key appeared. An object lacking only
    // status keeps bit 8 set, giving -256, and takes the else branch.
    return if (mask == -512) {
      AlvoZoComplete(
        isSectionComplete = isSectionComplete,
        pExerciseMaxseq = pExerciseMaxseq,
        pExerciseSeq = pExerciseSeq,
        pSectionId = pSectionId,
        pSectionIdOri = pSectionIdOri,
        proCategoryId = proCategoryId,
        sectionPoints = sectionPoints,
        sectionRating = sectionRating,
        status = status
      )
    } else {
      // The looked-up constructor takes the nine values, the Int mask and a marker type. It
      // substitutes declared defaults for each parameter whose mask bit is still set.
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?: AlvoZoComplete::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The mask is passed as built, and the trailing null fills the marker parameter.
      localConstructor.newInstance(
        isSectionComplete,
        pExerciseMaxseq,
        pExerciseSeq,
        pSectionId,
        pSectionIdOri,
        proCategoryId,
        sectionPoints,
        sectionRating,
        status,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AlvoZoComplete?) {
    // Only non-null objects are handled here; null output is left to a nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_section_complete")
    // A null property reaches the nullable adapter as JSON null, so whether the key appears in the
    // output depends on the writer's serializeNulls setting.
    nullableIntAdapter.toJson(writer, value.isSectionComplete)
    writer.name("p_exercise_maxseq")
    nullableIntAdapter.toJson(writer, value.pExerciseMaxseq)
    writer.name("p_exercise_seq")
    nullableIntAdapter.toJson(writer, value.pExerciseSeq)
    writer.name("p_section_id")
    nullableIntAdapter.toJson(writer, value.pSectionId)
    writer.name("p_section_id_ori")
    nullableIntAdapter.toJson(writer, value.pSectionIdOri)
    writer.name("pro_category_id")
    nullableIntAdapter.toJson(writer, value.proCategoryId)
    writer.name("section_points")
    nullableIntAdapter.toJson(writer, value.sectionPoints)
    writer.name("p_section_rating")
    nullableIntAdapter.toJson(writer, value.sectionRating)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("AlvoZoComplete").append(')')
    }
}
