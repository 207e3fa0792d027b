/*
 * Converts PelveRaReviewModel to and from a JSON object with Moshi. fromJson matches each key to
 * an index through options, parses its value with a delegate adapter, and clears one bit of a mask
 * for each key it sees. The mask then picks the constructor. When every key was seen it calls the
 * plain constructor. Otherwise it calls a reflected defaults constructor that fills in whatever
 * was left out. toJson writes the same six keys back in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING")
class PelveRaReviewModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PelveRaReviewModel>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson, and it is
   * also the mask bit that the matching branch clears. Reordering this list means changing both
   * the branches and the masks.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "nextPage",
      "page", "status", "totalCounts")

  /**
   * The last argument to moshi.adapter is the property name Moshi reports in its errors. It does
   * not change how the value is parsed.
   */
  private val nullableListOfNullablePelveRaReviewAdapter:
      JsonAdapter<List<PelveRaReview?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PelveRaReview::class.java), emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * One adapter is shared by nextPage, page, status and totalCounts, because all four are nullable
   * Int.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "nextPage")

  @Volatile
  private var constructorRef: Constructor<PelveRaReviewModel>? = null

  override fun toString(): String = buildString(
      51) {
      append("GeneratedJsonAdapter(").append("PelveRaReviewModel").append(')') }

  override fun fromJson(reader: JsonReader): PelveRaReviewModel {
     var `data`: List<PelveRaReview?>? = null
     var message: String? = null
     var nextPage: Int? = null
     var page: Int? = null
     var status: Int? = null
     var totalCounts: Int? = null
     // All 32 bits start set. Reading a key clears bit n for option index n. A key that is present
     // with JSON null still clears its bit, so the explicit null replaces the class default.
     var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for names not in options. Those entries are skipped whole, name and
      // value, so unknown keys never cause a failure.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          `data` = this.nullableListOfNullablePelveRaReviewAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          nextPage = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          page = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          status = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          totalCounts = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // The value 0xffffffc0 means the low six bits are all cleared, which is the case only when
    // every one of the six keys was present. The constructor can then be called directly, with no
    // reflection.
    if (mask0 == 0xffffffc0.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return PelveRaReviewModel(
        data =  `data`,
        message = message,
        nextPage = nextPage,
        page = page,
        status = status,
        totalCounts = totalCounts
      )
    } else {
      // The trailing primitive Int parameter receives mask0. A set bit tells Kotlin's synthetic
      // constructor to use the default for that parameter. The final parameter is the marker type,
      // and it is passed as null.
      val localConstructor: Constructor<PelveRaReviewModel> = this.constructorRef ?:
          PelveRaReviewModel::class.java.getDeclaredConstructor(
          List::class.java,
          String::class.java,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: if only "data" and "page" were read, bits 0 and 3 are cleared and mask0 is
      // 0xfffffff6. message, nextPage, status and totalCounts then take their constructor
      // defaults.
      return localConstructor.newInstance(
          `data`, message, nextPage, page, status, totalCounts, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: PelveRaReviewModel?) {
    // A null model cannot be written as an object. Callers that need a null value must wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields are still passed to the delegates. Whether a null key appears in the output
    // depends on the writer's serializeNulls setting.
    writer.name("data")
    this.nullableListOfNullablePelveRaReviewAdapter.toJson(writer, value.`data`)
    writer.name("message")
    this.nullableStringAdapter.toJson(writer, value.message)
    writer.name("nextPage")
    this.nullableIntAdapter.toJson(writer, value.nextPage)
    writer.name("page")
    this.nullableIntAdapter.toJson(writer, value.page)
    writer.name("status")
    this.nullableIntAdapter.toJson(writer, value.status)
    writer.name("totalCounts")
    this.nullableIntAdapter.toJson(writer, value.totalCounts)
    writer.endObject()
  }
}
