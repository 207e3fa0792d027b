/*
 * Converts ChallengeExerciseModel to and from a JSON object. Its "data" key holds a nested
 * ChallengeExerciseList, decoded by that type's own adapter, and its "message" key holds a string.
 * Each key read clears one bit of a mask. When both keys were present the normal constructor is
 * called; otherwise a cached synthetic constructor receives the mask and applies the Kotlin
 * defaults for the missing properties.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChallengeExerciseModelJsonAdapter(moshi: Moshi) : JsonAdapter<ChallengeExerciseModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message")

  private val challengeExerciseListAdapter: JsonAdapter<ChallengeExerciseList> =
      moshi.adapter<ChallengeExerciseList>(ChallengeExerciseList::class.java, emptySet(),
      "challengeExerciseList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<ChallengeExerciseModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ChallengeExerciseModel)"

  override fun fromJson(reader: JsonReader): ChallengeExerciseModel {
    var challengeExerciseList: ChallengeExerciseList? = null
    var message: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // challengeExerciseList
          challengeExerciseList = challengeExerciseListAdapter.fromJson(reader)
          // A key that is present with a JSON null still clears its bit, so the property gets
          // whatever the adapter returned rather than its default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // message
          message = stringAdapter.fromJson(reader)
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
    // For example, a body with only "message" leaves mask0 at 0xfffffffe, so challengeExerciseList
    // falls back to ChallengeExerciseList() through the constructor below.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ChallengeExerciseModel(
          challengeExerciseList,
          message
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = constructorRef ?:
          ChallengeExerciseModel::class.java.getDeclaredConstructor(ChallengeExerciseList::class.java,
          String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      // The trailing null fills the marker parameter that tells the synthetic defaults constructor
      // apart from the ordinary one.
      localConstructor.newInstance(
          challengeExerciseList,
          message,
          mask0,
          null
      )
    }
  }

  /**
   * Writes both keys under the same names that fromJson reads, so output from this method can be
   * read back by this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: ChallengeExerciseModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    challengeExerciseListAdapter.toJson(writer, value_.challengeExerciseList)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
