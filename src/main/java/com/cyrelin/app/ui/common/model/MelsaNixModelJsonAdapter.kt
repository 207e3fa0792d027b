/*
 * Converts JSON objects with "data" and "message" keys to MelsaNixModel instances and back,
 * passing each value to an adapter that Moshi supplies. fromJson accepts the keys in any order and
 * records which ones it read in a bitmask. If both keys were read, it calls the constructor
 * directly. Otherwise it uses reflection to call the Kotlin constructor that fills in defaults for
 * the missing keys, and caches that constructor in constructorRef. toJson always writes both keys
 * in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class MelsaNixModelJsonAdapter(moshi: Moshi) : JsonAdapter<MelsaNixModel>() {

  private val options: JsonReader.Options = JsonReader.Options.of("data",
      "message")

  private val dataAdapter: JsonAdapter<List<MelsaNix>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MelsaNix::class.java),
      emptySet(), "data")

  private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  @Volatile
  private var constructorRef: Constructor<MelsaNixModel>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("MelsaNixModel").append(')') }

  override fun fromJson(readerArg: JsonReader): MelsaNixModel {
    var data_: List<MelsaNix>? = null
    var message: String? = null
    // Every bit starts set, and reading key i clears bit i, so a bit that is still set marks a key
    // that was absent from the input.
    var mask0 = -1
    readerArg.beginObject()
    while (readerArg.hasNext()) {
      when (readerArg.selectName(options)) {
        0 -> {
          // Unlike message, a JSON null here is stored as null instead of being rejected.
          data_ = dataAdapter.fromJson(readerArg)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          message = messageAdapter.fromJson(readerArg) ?: throw Util.unexpectedNull("message",
              "message", readerArg)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          readerArg.skipName()
          readerArg.skipValue()
        }
      }
    }
    readerArg.endObject()
    // 0xfffffffc has bits 0 and 1 cleared, meaning both keys were read.
    return if (mask0 == 0xfffffffc.toInt()) {
      MelsaNixModel(
        data_,
        message as String
      )
    } else {
      val localConstructor: Constructor<MelsaNixModel> = this.constructorRef ?:
          MelsaNixModel::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          data_,
          message,
          mask0,
          null
      )
    }
  }

  override fun toJson(writerArg: JsonWriter, value_: MelsaNixModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writerArg.beginObject()
    writerArg.name("data")
    dataAdapter.toJson(writerArg, value_.data)
    writerArg.name("message")
    messageAdapter.toJson(writerArg, value_.message)
    writerArg.endObject()
  }
}
