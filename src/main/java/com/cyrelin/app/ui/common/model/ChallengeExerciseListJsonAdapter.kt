/*
 * Converts ChallengeExerciseList to and from a JSON object with the keys "private" and "public",
 * both read and written through one shared list adapter. fromJson records which keys appeared in a
 * bit mask. It then calls the plain constructor when both keys were present, or otherwise a cached
 * reflective constructor that fills in defaults for the missing ones.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChallengeExerciseListJsonAdapter(moshi: Moshi) : JsonAdapter<ChallengeExerciseList>() {
  /**
   * selectName returns the index in this order: 0 for "private" and 1 for "public".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("private", "public")

  private val listAdapter: JsonAdapter<List<ChallengeExercise>> =
      moshi.adapter<List<ChallengeExercise>>(Types.newParameterizedType(List::class.java,
      ChallengeExercise::class.java), emptySet(), "private")

  /**
   * This is filled on first use. Concurrent first calls may each look the constructor up, and the
   * last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<ChallengeExerciseList>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ChallengeExerciseList)"

  override fun fromJson(reader: JsonReader): ChallengeExerciseList {
    var privateExercises: List<ChallengeExercise>? = null
    var publicExercises: List<ChallengeExercise>? = null
    // Every bit starts set, meaning the default is used. Each key read clears its bit, so a
    // repeated key just overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // privateExercises
          privateExercises = listAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // publicExercises
          publicExercises = listAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both cleared. If only "public" arrived, mask0 stays
    // 0xfffffffe with bit 0 still set, so the reflective path gives privateExercises its default.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ChallengeExerciseList(
          privateExercises, 
          publicExercises
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = constructorRef ?:
          ChallengeExerciseList::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      localConstructor.newInstance(
          privateExercises,
          publicExercises,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ChallengeExerciseList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("private")
    listAdapter.toJson(writer, value_.privateExercises)
    writer.name("public")
    listAdapter.toJson(writer, value_.publicExercises)
    writer.endObject()
  }
}
