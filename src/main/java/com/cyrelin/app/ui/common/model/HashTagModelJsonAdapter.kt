/*
 * Converts HashTagModel to and from a JSON object with six keys, where the data key holds a list
 * of HashTag objects. fromJson decodes known keys through three shared adapters and clears one
 * mask bit per key. A full set of keys uses the plain constructor; otherwise a reflected defaults
 * constructor, cached in constructorRef, supplies the missing values. toJson writes all six keys
 * in options order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HashTagModelJsonAdapter(moshi: Moshi) : JsonAdapter<HashTagModel>() {

  private val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "message",
        "nextPage",
        "page",
        "status",
        "totalCounts"
        )
  /**
   * The parameterized List<HashTag> type makes Moshi build a list adapter whose elements go
   * through the HashTag adapter registered with this Moshi instance.
   */
  private val hashTagListAdapter: JsonAdapter<List<HashTag>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HashTag::class.java), emptySet(), "data")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")
  /**
   * One integer adapter serves nextPage, page, status and totalCounts. The string argument only
   * labels errors.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "nextPage")

  /**
   * Volatile so that the cached constructor is visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<HashTagModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(HashTagModel)"

  override fun fromJson(reader: JsonReader): HashTagModel {
    reader.beginObject()
    // Each set bit marks a property missing from the JSON, to be filled with its default.
    var index = -1
    var data: List<HashTag>? = null
    var message: String? = null
    var nextPage: Int? = null
    var page: Int? = null
    var status: Int? = null
    var totalCounts: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unrecognized keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for data clears the bit too, so the adapter's result, not the default, is
          // passed on.
          data = hashTagListAdapter.fromJson(reader)
          index = index and 1.inv()
        }
        1 -> {
          message = stringAdapter.fromJson(reader)
          index = index and 2.inv()
        }
        2 -> {
          nextPage = integerAdapter.fromJson(reader)
          index = index and 4.inv()
        }
        3 -> {
          page = integerAdapter.fromJson(reader)
          index = index and 8.inv()
        }
        4 -> {
          status = integerAdapter.fromJson(reader)
          index = index and 16.inv()
        }
        5 -> {
          totalCounts = integerAdapter.fromJson(reader)
          index = index and 32.inv()
        }
      }
    }
    reader.endObject()
    // With six keys the full mask is -64, which is -1 with bits 1 through 32 cleared. For example,
    // a missing totalCounts leaves bit 32 set, giving -32, so the defaults branch runs.
    return if (index == -64) {
      HashTagModel(
        data = data,
        message = message,
        nextPage = nextPage,
        page = page,
        status = status,
        totalCounts = totalCounts
      )
    } else {
      // Some properties are missing: use the synthetic defaults constructor.
      val localConstructor = this.constructorRef ?: HashTagModel::class.java.getDeclaredConstructor(
          List::class.java,
          String::class.java,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The constructor's raw List parameter accepts the decoded list. The mask picks the
      // defaults, and the trailing null fills the marker slot.
      localConstructor.newInstance(
          data,
          message,
          nextPage,
          page,
          status,
          totalCounts,
          index,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: HashTagModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    hashTagListAdapter.toJson(writer, value_.data)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("nextPage")
    integerAdapter.toJson(writer, value_.nextPage)
    writer.name("page")
    integerAdapter.toJson(writer, value_.page)
    writer.name("status")
    integerAdapter.toJson(writer, value_.status)
    writer.name("totalCounts")
    integerAdapter.toJson(writer, value_.totalCounts)
    writer.endObject()
  }
}
