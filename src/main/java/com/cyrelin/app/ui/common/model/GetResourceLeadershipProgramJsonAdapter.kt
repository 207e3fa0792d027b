/*
 * Converts GetResourceLeadershipProgram to and from a JSON object with the keys data, nextPage,
 * page and totalCounts. fromJson matches each key against a fixed options table and reads its
 * value with a list adapter or a nullable-Int adapter. It also clears one bit of a mask for each
 * key it sees. The mask then decides between the plain constructor and the default-arguments
 * constructor, which is looked up once and cached.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
  "DEPRECATION", "ArrayInDataClass", "EnumEntryName", "RemoveRedundantQualifierName",
  "UNUSED_ANONYMOUS_PARAMETER"
)
class GetResourceLeadershipProgramJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetResourceLeadershipProgram>() {
  /**
   * The order here fixes the indices 0 to 3 that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "nextPage", "page",
      "totalCounts")

  private val playerProgramListAdapter: JsonAdapter<List<PlayerProgram>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlayerProgram::class.java),
      emptySet(), "data")

  /**
   * A single adapter reads and writes nextPage, page and totalCounts.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "nextPage")

  /**
   * Volatile so that a constructor cached by one thread is visible to others; a race only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GetResourceLeadershipProgram>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GetResourceLeadershipProgram)"

  override fun fromJson(reader: JsonReader): GetResourceLeadershipProgram {
    var result: GetResourceLeadershipProgram
    // Starts with all bits set, and bits 0 to 3 are cleared as data, nextPage, page and
    // totalCounts are read.
    var mask = -1
    var data: List<PlayerProgram>? = null
    var nextPage: Int? = null
    var page: Int? = null
    var totalCounts: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
            data = playerProgramListAdapter.fromJson(reader)
            mask = mask and 1.inv()
          }
      1 -> {
            nextPage = nullableIntAdapter.fromJson(reader)
            mask = mask and 2.inv()
          }
      2 -> {
            page = nullableIntAdapter.fromJson(reader)
            mask = mask and 4.inv()
          }
      3 -> {
            totalCounts = nullableIntAdapter.fromJson(reader)
            mask = mask and 8.inv()
          }
      -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // -16 means the low four bits are all cleared, so all four keys were seen.
    result = if (mask == -16) {
      // Every field was present, so the primary constructor can be called directly.
      GetResourceLeadershipProgram(data, nextPage, page, totalCounts)
    } else {
      // Kotlin's default-arguments constructor uses the default for each field whose mask bit is
      // still set. For example, if only data and page arrive, the mask is -6, so nextPage and
      // totalCounts fall back to null.
      val localConstructorRef = constructorRef
          ?: GetResourceLeadershipProgram::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      localConstructorRef.newInstance(data, nextPage, page, totalCounts, mask, null)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: GetResourceLeadershipProgram?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table, each with the adapter that reads
    // it.
    writer.beginObject()
    writer.name("data")
    playerProgramListAdapter.toJson(writer, value.data)
    writer.name("nextPage")
    nullableIntAdapter.toJson(writer, value.nextPage)
    writer.name("page")
    nullableIntAdapter.toJson(writer, value.page)
    writer.name("totalCounts")
    nullableIntAdapter.toJson(writer, value.totalCounts)
    writer.endObject()
  }
}
