/*
 * Reads and writes ProgramModel as a JSON object keyed message, status and userPrograms. fromJson
 * clears one mask bit per key found. With all three keys present it calls the constructor
 * directly; otherwise it passes the mask to the cached defaults constructor, so missing properties
 * stay at their defaults. toJson emits the keys in that order and throws on a null model.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProgramModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProgramModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "status",
      "userPrograms")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * The boxed Integer type matches the nullable Int? property and the Integer slot in the defaults
   * constructor signature.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "status")

  private val listOfUserProgramAdapter: JsonAdapter<List<UserProgram>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserProgram::class.java),
      emptySet(), "userPrograms")

  @Volatile
  private var constructorRef: Constructor<ProgramModel>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ProgramModel").append(')') }

  override fun fromJson(reader: JsonReader): ProgramModel {
    var result: ProgramModel? = null
    var mask0 = -1
    var message: String? = null
    var status: Int? = null
    var userPrograms: List<UserProgram>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          status = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          userPrograms = listOfUserProgramAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 were all cleared. Example: {"status":1} leaves 0xfffffffd,
    // which does not match, so message and userPrograms fall back to their null defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      result = ProgramModel(
        message = message,
        status = status,
        userPrograms = userPrograms
      )
    } else {
      var constructorRef = this.constructorRef
      if (constructorRef == null) {
        constructorRef = ProgramModel::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructorRef
      }
      // The mask goes in as the int argument and the final null fills the marker slot, so absent
      // keys take the declared defaults.
      result = constructorRef!!.newInstance(
        message,
        status,
        userPrograms,
        mask0,
        null
      )
    }
    return result!!
  }

  /**
   * Null property values reach the writer as nulls; whether their keys appear depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ProgramModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("userPrograms")
    listOfUserProgramAdapter.toJson(writer, value.userPrograms)
    writer.endObject()
  }
}
