/*
 * Reads and writes a PlayerModel as a JSON object holding a "data" list of Player, a "message"
 * string and a numeric "status". The list is decoded through a Moshi adapter for List<Player>,
 * which in turn uses a Player adapter for each element. Each key read in fromJson clears one bit
 * in mask0, and the final mask decides between a direct constructor call and a reflective call
 * that fills in defaults for keys that never appeared. toJson emits the three keys in a fixed
 * order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [PlayerModel]
 */
internal class PlayerModelJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerModel>() {
  /**
   * Indices 0 to 2 returned by selectName for these names match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

  /**
   * Types.newParameterizedType builds the List<Player> type at runtime, since the generic argument
   * would otherwise be lost to erasure.
   */
  private val dataAdapter: JsonAdapter<List<Player>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Player::class.java), emptySet(),
      "data")

  private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<PlayerModel>? = null

  override fun fromJson(reader: JsonReader): PlayerModel {
    var mask0 = -1
    var data: List<Player>? = null
    var message: String? = null
    var status: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key simply overwrites the earlier value; its bit was already cleared, so the
      // mask does not change.
      when (reader.selectName(options)) {
        0 -> {
          data = dataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = messageAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key such as "extra" is dropped together with its whole value, nested
          // objects included, so extra fields from the server do not fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If only "status" is read, the mask is 0xfffffffb; bits 0 and 1 remain set, so data and
    // message get their declared defaults instead of null.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PlayerModel(
          data,
          message,
          status
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PlayerModel> = this.constructorRef ?:
          PlayerModel::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          data,
          message,
          status,
          mask0,
          null
      )
    }
  }

  /**
   * Every name is written even when its value is null; whether a null value appears in the output
   * depends on how the writer is configured.
   */
  override fun toJson(writer: JsonWriter, value_: PlayerModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("message")
    messageAdapter.toJson(writer, value_.message)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PlayerModel").append(')') }
}
