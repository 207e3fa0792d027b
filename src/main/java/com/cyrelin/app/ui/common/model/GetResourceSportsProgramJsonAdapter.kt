/*
 * Converts GetResourceSportsProgram to and from a JSON object with the keys "data", "nextPage",
 * "page" and "totalCounts". List and integer values are handed to adapters obtained once from the
 * Moshi instance. While reading, a bitmask records which keys appeared. If all four keys appear,
 * the class's own constructor is called directly. Otherwise a constructor that also takes the mask
 * is looked up, cached and called, so each absent property gets its declared default. Writing
 * emits the four keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [GetResourceSportsProgram].
 */
public class GetResourceSportsProgramJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetResourceSportsProgram>() {
  /**
   * The index of each name here is the branch number in fromJson, so reordering these names
   * without reordering the branches would assign values to the wrong properties.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("data", "nextPage", "page", "totalCounts")

  private val nullableListOfPlayerProgramAdapter: JsonAdapter<List<PlayerProgram>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlayerProgram::class.java),
      emptySet(), "data")

  /**
   * One adapter serves all three integer properties: nextPage, page and totalCounts.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "nextPage")

  @Volatile
  private var constructorRef: Constructor<GetResourceSportsProgram>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(GetResourceSportsProgram)"

  public override fun fromJson(reader: JsonReader): GetResourceSportsProgram {
    reader.beginObject()
    // Each bit still set in the mask marks a property that was absent and takes its default.
    var mask0 = -1
    var data: List<PlayerProgram>? = null
    var nextPage: Int? = null
    var page: Int? = null
    var totalCounts: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = nullableListOfPlayerProgramAdapter.fromJson(reader)
          // The bit is cleared whenever the key is present, even if its value is JSON null, so an
          // explicit null overrides the default.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          nextPage = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          page = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          totalCounts = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If all four keys arrived, bits 1, 2, 4 and 8 are cleared, which leaves 15.inv() (-16). If,
    // for example, only "data" arrived, the mask is -2 and control takes the reflective branch
    // below.
    if (mask0 == 15.inv()) {
      return GetResourceSportsProgram(
          data = data,
          nextPage = nextPage,
          page = page,
          totalCounts = totalCounts
      )
    } else {
      // The parameters are the four property types, then an Int for the mask, then the
      // default-constructor marker.
      val localConstructor: Constructor<GetResourceSportsProgram> = this.constructorRef
          ?: GetResourceSportsProgram::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Set mask bits tell the constructor which arguments to ignore in favour of defaults. With a
      // mask of -2, data is kept and the other three properties take their defaults.
      return localConstructor.newInstance(
          data,
          nextPage,
          page,
          totalCounts,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: GetResourceSportsProgram?) {
    // A top-level null is rejected here; callers that need null support must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfPlayerProgramAdapter.toJson(writer, value_.data)
    writer.name("nextPage")
    nullableIntAdapter.toJson(writer, value_.nextPage)
    writer.name("page")
    nullableIntAdapter.toJson(writer, value_.page)
    writer.name("totalCounts")
    nullableIntAdapter.toJson(writer, value_.totalCounts)
    writer.endObject()
  }
}
