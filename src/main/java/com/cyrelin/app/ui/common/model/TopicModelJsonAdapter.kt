/*
 * Converts TopicModel to and from JSON objects with Moshi. fromJson matches each name against a
 * fixed option table, reads the value with a nested adapter chosen by type, and clears one bit of
 * a local mask for each field seen. The mask then chooses between the plain constructor and a
 * reflective default-argument constructor cached in constructorRef. toJson writes the same six
 * names in a fixed order. The nested adapters are built once from the Moshi instance passed in.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TopicModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TopicModel>() {
  /**
   * The index of each name is what selectName returns and what the branches in fromJson match, so
   * the order here and the order there must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "nextPage",
      "page", "status", "totalCounts")

  private val nullableListOfTopicAdapter: JsonAdapter<List<Topic>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Topic::class.java), emptySet(),
      "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Shared by nextPage, page, status and totalCounts; because it is nullable, a JSON null is
   * stored as null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "nextPage")

  /**
   * Set by the first fromJson call that lacks some field; volatile so that other threads see it,
   * and a concurrent first use at worst looks it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<TopicModel>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TopicModel").append(')')
    }

  override fun fromJson(reader: JsonReader): TopicModel {
    var data0: List<Topic>? = null
    var message0: String? = null
    var nextPage0: Int? = null
    var page0: Int? = null
    var status0: Int? = null
    var totalCounts0: Int? = null
    // All bits start set, and branch n clears bit n, so data clears bit 0 and totalCounts clears
    // bit 5.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data0 = nullableListOfTopicAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message0 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          nextPage0 = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          page0 = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          status0 = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          totalCounts0 = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // Equal only when all six low bits were cleared, meaning every name appeared; a payload with
    // just data and page leaves 0xfffffff6, so the else branch runs.
    return if (mask0 == 0xffffffc0.toInt()) {
      TopicModel(
          data = data0,
          message = message0,
          nextPage = nextPage0,
          page = page0,
          status = status0,
          totalCounts = totalCounts0
        )
    } else {
      @Suppress("UNCHECKED_CAST") val localConstructor = constructorRef
      val tmp_localConstructor =
          localConstructor ?: TopicModel::class.java.getDeclaredConstructor(List::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // Each parameter whose mask bit is still set takes TopicModel's declared default in place of
      // the null local, and the trailing null fills the marker slot.
      tmp_localConstructor.newInstance(data0, message0, nextPage0, page0, status0, totalCounts0,
          mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: TopicModel?) {
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("data")
      nullableListOfTopicAdapter.toJson(writer, value.data)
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
