/*
 * Maps a JSON object with "data" and "message" keys to a VerifySkillsModel. The nested object goes
 * through the adapter Moshi supplies for DorvaVel, and the text goes through a String adapter.
 * fromJson clears one mask bit per key it reads. With both keys present it calls the primary
 * constructor. Otherwise it hands the mask to a cached reflective constructor so that missing
 * parameters take their declared defaults. toJson writes "data" and then "message".
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifySkillsModelJsonAdapter(moshi: Moshi) : JsonAdapter<VerifySkillsModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message")

  private val dorvaVelAdapter: JsonAdapter<DorvaVel> = moshi.adapter<DorvaVel>(DorvaVel::class.java,
      emptySet(), "dorvaVel")

  private val messageAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "message")

  @Volatile
  private var constructorRef: Constructor<VerifySkillsModel>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("VerifySkillsModel").append(')') }

  override fun fromJson(reader: JsonReader): VerifySkillsModel {
    var dorvaVel: DorvaVel? = null
    var message: String? = null
    reader.beginObject()
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // data
          dorvaVel = dorvaVelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dorvaVel",
              "data", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // message
          message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName must run before skipValue because selectName leaves an unmatched name
          // unconsumed.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: a body holding only "data" leaves mask0 at 0xfffffffe, not 0xfffffffc, so bit 1
    // stays set and message is defaulted by the constructor below.
    if (mask0 == 0xfffffffc.toInt()) {
      // Every defaulted parameter was read, so the primary constructor can be used directly.
      return VerifySkillsModel(dorvaVel as DorvaVel, message as String)
    }
    val localConstructor: Constructor<VerifySkillsModel>? = this.constructorRef
    return if (localConstructor == null) {
      val constructor = VerifySkillsModel::class.java.getDeclaredConstructor(DorvaVel::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      // The trailing null fills the marker parameter; dorvaVel or message can be null here only
      // while its mask bit is still set.
      constructor.newInstance(dorvaVel, message, mask0, null)
    } else {
      localConstructor.newInstance(dorvaVel, message, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: VerifySkillsModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dorvaVelAdapter.toJson(writer, value_.dorvaVel)
    writer.name("message")
    messageAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
