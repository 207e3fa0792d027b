/*
 * Converts TournamentModel to and from JSON, reading message and tournaments through nested
 * adapters and tracking which of them were seen in a two-bit mask. When both appear, the plain
 * constructor is used. Otherwise a reflective default-argument constructor, cached after its first
 * lookup, fills the missing ones with "" or an empty list. toJson always writes both names.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TournamentModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TournamentModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "tournaments")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * Each element is read and written by whatever adapter the Moshi instance supplies for
   * Tournament.
   */
  private val listOfTournamentAdapter: JsonAdapter<List<Tournament>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Tournament::class.java),
      emptySet(), "tournaments")

  @Volatile
  private var constructorRef: Constructor<TournamentModel>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TournamentModel").append(')')
    }

  override fun fromJson(reader: JsonReader): TournamentModel {
    var message: String? = null
    var tournaments: List<Tournament>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for either field throws instead of falling back to the default; only an
          // absent name gets the default.
          message = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("message", "message", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          tournaments = listOfTournamentAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tournaments", "tournaments", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Equal when bits 0 and 1 were both cleared; a payload with only "message" leaves 0xfffffffe,
    // so tournaments becomes an empty list through the else branch.
    return if (mask0 == 0xfffffffc.toInt()) {
      TournamentModel(
          message = message as String,
          tournaments = tournaments as List<Tournament>
        )
    } else {
      @Suppress("UNCHECKED_CAST") val localConstructor = constructorRef
      val tmp_localConstructor =
          localConstructor ?: TournamentModel::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The bits still set in the mask select which arguments the constructor replaces with
      // defaults, and the final null fills the marker parameter.
      tmp_localConstructor.newInstance(message, tournaments, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: TournamentModel?) {
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("message")
      stringAdapter.toJson(writer, value.message)
      writer.name("tournaments")
      listOfTournamentAdapter.toJson(writer, value.tournaments)
      writer.endObject()
    }
  }
