/*
 * Converts between JSON objects and SupporterUserModel, decoding the "data" array element by
 * element through the SupporterUser adapter Moshi supplies. fromJson skips unknown keys and clears
 * one mask bit for each key found. It calls the plain constructor when all seven keys appeared,
 * and otherwise the default-argument constructor, so missing keys take their declared defaults.
 * toJson writes all seven keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SupporterUserModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SupporterUserModel>() {
  /**
   * Index n from selectName clears bit n of mask0 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "nextPage",
      "page", "status", "totalCounts", "totalSupportRequest")

  /**
   * Builds the List<SupporterUser> type at runtime so Moshi can return a list adapter for it.
   */
  private val dataAdapter: JsonAdapter<List<SupporterUser>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SupporterUser::class.java), emptySet(), "data")

  private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * Serves nextPage, page, status, totalCounts and totalSupportRequest despite its label.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "nextPage")

  @Volatile
  private var cachedConstructor: Constructor<SupporterUserModel>? = null

  override fun fromJson(reader: JsonReader): SupporterUserModel {
    var data: List<SupporterUser>? = null
    var message: String? = null
    var nextPage: Int? = null
    var page: Int? = null
    var status: Int? = null
    var totalCounts: Int? = null
    var totalSupportRequest: Int? = null
    // All seven low bits start set, meaning no key has been read yet.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null still clears bit 0, leaving data null rather than the empty-list
          // default.
          data = dataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = messageAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          nextPage = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          page = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          status = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          totalCounts = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          totalSupportRequest = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has the low seven bits clear. Example: a response carrying only "data" and "page"
    // leaves 0xfffffff6, so the reflective path runs and message, nextPage, status, totalCounts
    // and totalSupportRequest get their defaults.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SupporterUserModel(
          data = data,
          message = message,
          nextPage = nextPage,
          page = page,
          status = status,
          totalCounts = totalCounts,
          totalSupportRequest = totalSupportRequest
      )
    } else {
      val localConstructor: Constructor<SupporterUserModel>? = this.cachedConstructor
      // Resolved once and cached; parameter types follow declaration order, then the mask and the
      // marker.
      val constructor: Constructor<SupporterUserModel> = localConstructor ?: SupporterUserModel::class.java.getDeclaredConstructor(List::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      return constructor.newInstance(
          data,
          message,
          nextPage,
          page,
          status,
          totalCounts,
          totalSupportRequest,
          mask0,
          null
      )
    }
  }

  /**
   * Each key is written even when its value is null; the null is passed on to the adapter.
   */
  override fun toJson(writer: JsonWriter, value: SupporterUserModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.`data`)
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.name("nextPage")
    integerAdapter.toJson(writer, value.nextPage)
    writer.name("page")
    integerAdapter.toJson(writer, value.page)
    writer.name("status")
    integerAdapter.toJson(writer, value.status)
    writer.name("totalCounts")
    integerAdapter.toJson(writer, value.totalCounts)
    writer.name("totalSupportRequest")
    integerAdapter.toJson(writer, value.totalSupportRequest)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SupporterUserModel").append(')')
    }
}
