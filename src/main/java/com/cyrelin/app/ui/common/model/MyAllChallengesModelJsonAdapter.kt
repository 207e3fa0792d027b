/*
 * Reads and writes MyAllChallengesModel as a JSON object through Moshi. fromJson matches each key
 * against a fixed option table and passes the value to a list, generic or string adapter. It
 * clears one bit of a mask for each key it sees. The mask then picks either the direct constructor
 * or a cached reflective one that fills absent properties with defaults. toJson writes the four
 * keys back in the same order and with the same spellings.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyAllChallengesModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MyAllChallengesModel>() {
  /**
   * Keys must match exactly, including spelling and case. Index 0 is "CompletedChallnages" and
   * index 3 is "pendingChallanges", and these indices map to mask bits 0 and 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("CompletedChallnages", "data",
      "message", "pendingChallanges")

  /**
   * One list adapter is shared by the completed and pending properties, and each element goes
   * through the adapter Moshi supplies for Challenge.
   */
  private val nullableListOfChallengeAdapter: JsonAdapter<List<Challenge>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Challenge::class.java),
      emptySet(), "completedChallnages")

  /**
   * Elements of data come back as Moshi's generic values: maps, lists, strings, Double numbers,
   * booleans or null.
   */
  private val nullableListOfAnyAdapter: JsonAdapter<List<Any?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java),
      emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<MyAllChallengesModel>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MyAllChallengesModel").append(')') }

  override fun fromJson(reader: JsonReader): MyAllChallengesModel? {
    var completedChallnages: List<Challenge>? = null
    var `data`: List<Any?>? = null
    var message: String? = null
    var pendingChallanges: List<Challenge>? = null
    // All bits start set. Input with only "message" and "data" ends at 0xfffffff9, so bits 0 and 3
    // keep the defaults for both challenge lists.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; its bit is already clear, so the mask does
      // not change.
      when (reader.selectName(options)) {
        0 -> {
          completedChallnages = nullableListOfChallengeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          `data` = nullableListOfAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          pendingChallanges = nullableListOfChallengeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When all four keys are present, only the low four bits are clear and the primary constructor
    // is called without reflection.
    if (mask0 == 0xfffffff0.toInt()) {
      return MyAllChallengesModel(
        completedChallnages = completedChallnages,
        data = `data`,
        message = message,
        pendingChallanges = pendingChallanges
      )
    }
    // The cached default-argument constructor receives the mask and a null marker, and the set
    // bits tell it which parameters take their defaults.
    val localConstructor: Constructor<MyAllChallengesModel> = this.constructorRef ?:
        MyAllChallengesModel::class.java.getDeclaredConstructor(List::class.java,
        List::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      completedChallnages,
      `data`,
      message,
      pendingChallanges,
      mask0,
      null
    )
  }

  /**
   * Throws for a null model instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value: MyAllChallengesModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("CompletedChallnages")
    nullableListOfChallengeAdapter.toJson(writer, value.completedChallnages)
    writer.name("data")
    nullableListOfAnyAdapter.toJson(writer, value.`data`)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("pendingChallanges")
    nullableListOfChallengeAdapter.toJson(writer, value.pendingChallanges)
    writer.endObject()
  }
}
