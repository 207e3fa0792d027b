/*
 * Converts UserChallengeData to and from a JSON object with five snake_case keys, where every
 * property is nullable. fromJson accepts explicit JSON nulls, so a key that is present with null
 * is stored as null, while a missing key leaves its mask bit set and lets the class default apply.
 * When every key appears, the public constructor is called directly; otherwise a reflectively
 * found defaults constructor is cached and reused. toJson writes all five keys in order and hands
 * nulls to the nullable adapters.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UserChallengeDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserChallengeData>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("from_user_result", "is_complete", "is_opponent_accept",
      "to_user_result", "type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "fromUserResult")

  /**
   * javaObjectType asks for the boxed Integer adapter, so a JSON null can be read for isComplete
   * and isOpponentAccept.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "isComplete")

  @Volatile
  private var constructorRef: Constructor<UserChallengeData>? = null

  public override fun fromJson(reader: JsonReader): UserChallengeData {
    var fromUserResult: String? = null
    var isComplete: Int? = null
    var isOpponentAccept: Int? = null
    var toUserResult: String? = null
    var type: String? = null
    // Each cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fromUserResult = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, which keeps a present null
          // distinct from an absent key.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          isComplete = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          isOpponentAccept = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          toUserResult = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -32 means all five low bits are cleared; a payload containing only type gives -17 and takes
    // the else branch.
    if (mask0 == -32) {
      return UserChallengeData(
          fromUserResult = fromUserResult,
          isComplete = isComplete,
          isOpponentAccept = isOpponentAccept,
          toUserResult = toUserResult,
          type = type
      )
    } else {
      // Some properties are absent: use the defaults constructor with the presence mask.
      val localConstructor: Constructor<UserChallengeData> = this.constructorRef
          ?: UserChallengeData::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The mask in the sixth slot tells the constructor which of the five arguments to ignore in
      // favour of their defaults, and the final null fills the marker parameter.
      return localConstructor.newInstance(
          fromUserResult,
          isComplete,
          isOpponentAccept,
          toUserResult,
          type,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: UserChallengeData?) {
    // Wrapping this adapter with nullSafe lets a null UserChallengeData be written instead of
    // throwing.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from_user_result")
    nullableStringAdapter.toJson(writer, value.fromUserResult)
    writer.name("is_complete")
    nullableIntAdapter.toJson(writer, value.isComplete)
    writer.name("is_opponent_accept")
    nullableIntAdapter.toJson(writer, value.isOpponentAccept)
    writer.name("to_user_result")
    nullableStringAdapter.toJson(writer, value.toUserResult)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("UserChallengeData").append(')') }
}
