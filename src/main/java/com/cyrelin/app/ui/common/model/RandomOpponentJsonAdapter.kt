/*
 * Converts RandomOpponent to and from a JSON object holding data, a list of ChallengeUser, and
 * message. fromJson clears bit 0 for data and bit 1 for message. If both appear it builds the
 * object directly; otherwise the cached defaults constructor fills in the empty list or empty
 * string for whatever is missing. toJson writes both keys and throws on a null model.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RandomOpponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RandomOpponent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message")

  /**
   * The parameterized List<ChallengeUser> type makes Moshi pick an element adapter for
   * ChallengeUser and build the list from it.
   */
  private val listOfChallengeUserAdapter: JsonAdapter<List<ChallengeUser>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChallengeUser::class.java),
      emptySet(), "data")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  @Volatile
  private var constructorRef: Constructor<RandomOpponent>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RandomOpponent").append(')') }

  override fun fromJson(reader: JsonReader): RandomOpponent {
    var result: RandomOpponent? = null
    var mask0 = -1
    var data: List<ChallengeUser>? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = listOfChallengeUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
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
    // 0xfffffffc has bits 0 and 1 cleared. Example: {"message":"ok"} leaves 0xfffffffe, so data
    // becomes listOf() through the defaults constructor.
    if (mask0 == 0xfffffffc.toInt()) {
      result = RandomOpponent(
        data = data,
        message = message
      )
    } else {
      var constructorRef = this.constructorRef
      if (constructorRef == null) {
        constructorRef = RandomOpponent::class.java.getDeclaredConstructor(List::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructorRef
      }
      // A bit still set makes the constructor ignore the null passed for that argument and use its
      // default instead.
      result = constructorRef!!.newInstance(
        data,
        message,
        mask0,
        null
      )
    }
    return result!!
  }

  override fun toJson(writer: JsonWriter, value: RandomOpponent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfChallengeUserAdapter.toJson(writer, value.data)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
