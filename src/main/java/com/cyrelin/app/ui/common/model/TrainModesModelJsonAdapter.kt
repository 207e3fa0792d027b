/*
 * Converts TrainModesModel to and from JSON through one String adapter and three list adapters
 * resolved from Moshi. fromJson reads the keys clubs, message, modes and positions, refuses JSON
 * null for all four, and clears one mask bit per key seen. A full set of keys calls the
 * constructor directly. A partial set goes through the reflective defaults constructor, cached in
 * constructorRef, so missing keys become empty lists or an empty message. toJson writes the four
 * keys back in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class TrainModesModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TrainModesModel>() {
  /**
   * Index order here must match the when branches and the mask bits: clubs is bit 0, message bit
   * 1, modes bit 2 and positions bit 3. The JSON key "modes" maps to the trainModes property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("clubs", "message", "modes",
      "positions")

  /**
   * Each list adapter is resolved from Moshi for its element type, and the Club and Position
   * elements are decoded by whatever adapters Moshi supplies for those types.
   */
  private val clubsListAdapter: JsonAdapter<List<Club>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Club::class.java),
      emptySet(), "clubs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val trainModesListAdapter: JsonAdapter<List<TrainMode>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TrainMode::class.java),
      emptySet(), "trainModes")

  private val positionsListAdapter: JsonAdapter<List<Position>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Position::class.java),
      emptySet(), "positions")

  @Volatile
  private var constructorRef: Constructor<TrainModesModel>? = null

  override fun fromJson(reader: JsonReader): TrainModesModel {
    var clubs: List<Club>? = null
    var message: String? = null
    var trainModes: List<TrainMode>? = null
    var positions: List<Position>? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key present with a null value throws the exception from Util.missingProperty, while
          // an absent key keeps its bit set.
          clubs = clubsListAdapter.fromJson(reader) ?: throw Util.missingProperty("clubs",
              "clubs", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("message",
              "message", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // The error names both the property trainModes and the JSON key modes.
          trainModes = trainModesListAdapter.fromJson(reader) ?: throw
              Util.missingProperty("trainModes", "modes", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          positions = positionsListAdapter.fromJson(reader) ?: throw
              Util.missingProperty("positions", "positions", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four low bits were cleared. For example, JSON with only message and
    // modes gives -1 and ~2 and ~4 = 0xfffffff9, so the reflective path runs and clubs and
    // positions become emptyList().
    if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TrainModesModel(
          clubs = clubs!!,
          message = message!!,
          trainModes = trainModes!!,
          positions = positions!!
      )
    }
    // The lists appear as raw List in the signature. The reference is cached after the first
    // object that lacks a key.
    val localConstructor: Constructor<TrainModesModel> = this.constructorRef ?:
        TrainModesModel::class.java.getDeclaredConstructor(List::class.java, String::class.java,
        List::class.java, List::class.java, Int::class.javaPrimitiveType,
        DefaultConstructorMarker::class.java).also { this.constructorRef = it }
    return localConstructor.newInstance(
        clubs,
        message,
        trainModes,
        positions,
        mask,
        null
    )
  }

  /**
   * A null model throws here; wrapping with nullSafe() writes JSON null instead.
   */
  override fun toJson(writer: JsonWriter, value_: TrainModesModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clubs")
    clubsListAdapter.toJson(writer, value_.clubs)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("modes")
    trainModesListAdapter.toJson(writer, value_.trainModes)
    writer.name("positions")
    positionsListAdapter.toJson(writer, value_.positions)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TrainModesModel").append(')')
  }
}
