/*
 * Converts Tournament to and from JSON objects with Moshi. fromJson reads each known name into a
 * local through a type-matched nested adapter, throws on a JSON null for any field, skips unknown
 * names and clears one mask bit for each field seen. A complete object goes through the plain
 * constructor; otherwise a cached reflective constructor receives the mask, so missing fields take
 * Tournament's defaults. toJson writes all six names every time.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TournamentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Tournament>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "isfocus", "name",
      "round_data", "round_no", "user_action")

  /**
   * Serves id, isfocus and round_no; stringAdapter likewise serves both name and user_action.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val listOfRoundDataAdapter: JsonAdapter<List<RoundData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RoundData::class.java),
      emptySet(), "roundData")

  @Volatile
  private var constructorRef: Constructor<Tournament>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Tournament").append(')')
    }

  override fun fromJson(reader: JsonReader): Tournament {
    // These zeros never reach the object for a missing name, because that name's mask bit stays
    // set and the constructor substitutes the default.
    var id: Int? = 0
    var isfocus: Int? = 0
    var name: String? = null
    var roundData: List<RoundData>? = null
    var roundNo: Int? = 0
    var userAction: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null aborts the parse with the exception that Util.unexpectedNull builds from
          // the property name and the JSON name; the other five branches do the same.
          id = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          isfocus = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isfocus", "isfocus", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          roundData = listOfRoundDataAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("roundData", "round_data", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          roundNo = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("roundNo", "round_no", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          userAction = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("userAction", "user_action", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // True only when all six names appeared, so every local holds a non-null value and the casts
    // hold. Example: {"id":5,"name":"A"} leaves mask0 at 0xfffffffa, so the else branch yields
    // isfocus 0, an empty roundData, roundNo 0 and userAction "".
    return if (mask0 == 0xffffffc0.toInt()) {
      Tournament(
          id = id as Int,
          isfocus = isfocus as Int,
          name = name as String,
          roundData = roundData as List<RoundData>,
          roundNo = roundNo as Int,
          userAction = userAction as String
        )
    } else {
      @Suppress("UNCHECKED_CAST") val localConstructor = constructorRef
      // The parameter types follow Tournament's six properties, then the mask int and the marker;
      // if the properties change without this list, the lookup throws NoSuchMethodException.
      val tmp_localConstructor =
          localConstructor ?: Tournament::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, List::class.java,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      tmp_localConstructor.newInstance(id, isfocus, name, roundData, roundNo,
          userAction, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Tournament?) {
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      intAdapter.toJson(writer, value.id)
      writer.name("isfocus")
      intAdapter.toJson(writer, value.isfocus)
      writer.name("name")
      stringAdapter.toJson(writer, value.name)
      writer.name("round_data")
      listOfRoundDataAdapter.toJson(writer, value.roundData)
      writer.name("round_no")
      intAdapter.toJson(writer, value.roundNo)
      writer.name("user_action")
      stringAdapter.toJson(writer, value.userAction)
      writer.endObject()
    }
  }
