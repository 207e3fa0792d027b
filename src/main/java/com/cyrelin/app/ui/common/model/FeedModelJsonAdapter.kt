/*
 * Converts FeedModel to and from a JSON object, handing each value to a nullable adapter obtained
 * from the Moshi instance. fromJson records in a bit mask which of the six keys it saw. If all six
 * appeared, it calls the FeedModel constructor directly. Otherwise it reflectively calls Kotlin's
 * default-arguments constructor, so absent keys take their declared defaults. toJson writes all
 * six keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class FeedModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FeedModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "nextPage",
      "page", "status", "totalCounts")

  /**
   * The parameterized List<Challenge> type makes Moshi read each array element with its Challenge
   * adapter.
   */
  private val nullableListOfChallengeAdapter: JsonAdapter<List<Challenge>?> =
      moshi.adapter<List<Challenge>?>(Types.newParameterizedType(List::class.java, Challenge::class.java), emptySet(),
      "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  /**
   * One adapter serves nextPage, page, status and totalCounts.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "nextPage")

  @Volatile
  private var constructorRef: Constructor<FeedModel>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("FeedModel").append(')')
    }

  override fun fromJson(reader: JsonReader): FeedModel {
    var data: List<Challenge>? = null
    var message: String? = null
    var nextPage: Int? = null
    var page: Int? = null
    var status: Int? = null
    var totalCounts: Int? = null
    // Starts with every bit set, and each key read clears its own bit (data is bit 0, totalCounts
    // is bit 5). A key holding JSON null still clears its bit, so the property gets null rather
    // than its default.
    var `mask0`: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = nullableListOfChallengeAdapter.fromJson(reader)
          `mask0` = `mask0` and (1.inv())
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          `mask0` = `mask0` and (2.inv())
        }
        2 -> {
          nextPage = nullableIntAdapter.fromJson(reader)
          `mask0` = `mask0` and (4.inv())
        }
        3 -> {
          page = nullableIntAdapter.fromJson(reader)
          `mask0` = `mask0` and (8.inv())
        }
        4 -> {
          status = nullableIntAdapter.fromJson(reader)
          `mask0` = `mask0` and (16.inv())
        }
        5 -> {
          totalCounts = nullableIntAdapter.fromJson(reader)
          `mask0` = `mask0` and (32.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -64 is -1 with the low six bits cleared, meaning every key was seen.
    if (`mask0` == -64) {
      return FeedModel(
        data = data,
        message = message,
        nextPage = nextPage,
        page = page,
        status = status,
        totalCounts = totalCounts
      )
    } else {
      // Example: {"data": [...], "status": 1} leaves mask0 = -1 & ~1 & ~16 = -18, so message,
      // nextPage, page and totalCounts take FeedModel's defaults.
      @Suppress("UNCHECKED_CAST") var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The signature must match the default-arguments constructor: the six property types, then
        // the int mask, then the marker type, for which newInstance passes null.
        localConstructor = FeedModel::class.java.getDeclaredConstructor(List::class.java,
            String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor!!.newInstance(
        data,
        message,
        nextPage,
        page,
        status,
        totalCounts,
        `mask0`,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: FeedModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfChallengeAdapter.toJson(writer, value.data)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("nextPage")
    nullableIntAdapter.toJson(writer, value.nextPage)
    writer.name("page")
    nullableIntAdapter.toJson(writer, value.page)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.name("totalCounts")
    nullableIntAdapter.toJson(writer, value.totalCounts)
    writer.endObject()
  }
}
