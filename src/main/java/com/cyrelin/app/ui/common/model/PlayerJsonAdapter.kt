/*
 * Maps a Player to and from a JSON object with the keys "input", "name" and "player_id", each
 * decoded by its own nested adapter taken from the Moshi instance. fromJson fills three locals and
 * clears one bit of mask0 per key read. If all three were read it calls the constructor directly;
 * otherwise it passes the mask to a reflectively found defaults constructor so that missing keys
 * take their declared defaults. toJson always writes all three names in the same order.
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
 * GeneratedJsonAdapter for [Player]
 */
internal class PlayerJsonAdapter(moshi: Moshi) : JsonAdapter<Player>() {
  /**
   * The order fixes the indices 0, 1 and 2 matched in fromJson; reordering here without changing
   * the branches would send values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("input", "name", "player_id")

  private val inputListAdapter: JsonAdapter<List<Input>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Input::class.java), emptySet(),
      "input")

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The boxed Int type lets a JSON null or an absent value be held as null; the last argument is
   * the property name "playerId", not the JSON key.
   */
  private val playerIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "playerId")

  @Volatile
  private var constructorRef: Constructor<Player>? = null

  override fun fromJson(reader: JsonReader): Player {
    var mask0 = -1
    var input: List<Input>? = null
    var name: String? = null
    var playerId: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          input = inputListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nameAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          playerId = playerIdAdapter.fromJson(reader)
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
    // Three parameters give 0xfffffff8 when bits 0 to 2 are all cleared. If only "name" arrives,
    // the mask is 0xfffffffd, so bits 0 and 2 stay set and the constructor uses defaults for input
    // and playerId.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Player(
          input,
          name,
          playerId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Player> = this.constructorRef ?:
          Player::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the constructor's parameter order, then the mask, then null for the
      // marker parameter.
      return localConstructor.newInstance(
          input,
          name,
          playerId,
          mask0,
          null
      )
    }
  }

  /**
   * A null Player is rejected here, so nullable Player values need the adapter wrapped with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Player?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("input")
    inputListAdapter.toJson(writer, value_.input)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("player_id")
    playerIdAdapter.toJson(writer, value_.playerId)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Player").append(')') }
}
