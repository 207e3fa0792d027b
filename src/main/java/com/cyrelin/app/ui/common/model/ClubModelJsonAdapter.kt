/*
 * Converts ClubModel to and from a JSON object holding two lists of ClubResource, a message and
 * four integers. Every field is nullable, so unlike the Club adapter an explicit JSON null is
 * accepted and kept. fromJson tracks the keys it sees in a seven-bit mask to decide whether the
 * plain constructor or the defaults-aware one runs. toJson writes every key, nulls included.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClubModelJsonAdapter(moshi: Moshi) : JsonAdapter<ClubModel>() {
  /**
   * The index order here drives the when branches below; for example "page" is index 4 and clears
   * bit 4.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("data", "allClubAgeGroup", "message", "nextPage", "page", "status",
      "totalCounts")

  /**
   * One list adapter serves both data and allClubAgeGroup, since both hold ClubResource elements.
   */
  private val nullableMutableListOfClubResourceAdapter:
      JsonAdapter<List<ClubResource>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      ClubResource::class.java), emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * A boxed Int lets a JSON null map to Kotlin null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "nextPage")

  @Volatile
  private var constructorRef: Constructor<ClubModel>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ClubModel").append(')') }

  override fun fromJson(reader: JsonReader): ClubModel {
    var data: List<ClubResource>? = null
    var allClubAgeGroup: List<ClubResource>? = null
    var message: String? = null
    var nextPage: Int? = null
    var page: Int? = null
    var status: Int? = null
    var totalCounts: Int? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = nullableMutableListOfClubResourceAdapter.fromJson(reader)
          // The bit is cleared even when the value is null, so an explicit null reaches the
          // constructor rather than ClubModel's default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          allClubAgeGroup = nullableMutableListOfClubResourceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          nextPage = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          page = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          totalCounts = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has the low seven bits clear, which means all seven keys were seen.
    if (mask0 == 0xffffff80.toInt()) {
      return ClubModel(
          data = data,
          allClubAgeGroup = allClubAgeGroup,
          message = message,
          nextPage = nextPage,
          page = page,
          status = status,
          totalCounts = totalCounts
      )
    } else {
      // Missing keys keep their bits set, so those parameters fall back to the defaults declared
      // in ClubModel. Example: with only data and status present, mask0 = -1 and ~1 and ~0x20 =
      // 0xffffffde, so allClubAgeGroup, message, nextPage, page and totalCounts take their
      // defaults.
      val localConstructor: Constructor<ClubModel> = this.constructorRef ?:
      ClubModel::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          data,
          allClubAgeGroup,
          message,
          nextPage,
          page,
          status,
          totalCounts,
          mask0,
          null
      )
    }
  }

  /**
   * A null ClubModel throws here; callers that need null output must wrap the adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ClubModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableMutableListOfClubResourceAdapter.toJson(writer, value_.data)
    writer.name("allClubAgeGroup")
    nullableMutableListOfClubResourceAdapter.toJson(writer, value_.allClubAgeGroup)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("nextPage")
    nullableIntAdapter.toJson(writer, value_.nextPage)
    writer.name("page")
    nullableIntAdapter.toJson(writer, value_.page)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.name("totalCounts")
    nullableIntAdapter.toJson(writer, value_.totalCounts)
    writer.endObject()
  }
}
