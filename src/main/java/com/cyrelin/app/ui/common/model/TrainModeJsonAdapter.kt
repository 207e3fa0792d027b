/*
 * Maps JSON objects to TrainMode and back. fromJson reads the five keys by their options index and
 * rejects JSON null for every field except club_image, recording each key it sees in mask. When
 * all five keys appeared, the mask leads to a direct constructor call. Otherwise it leads to the
 * cached reflective defaults constructor, so absent keys take TrainMode's declared defaults.
 * toJson writes all five keys in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class TrainModeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TrainMode>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "image", "club_image",
      "name", "title")

  /**
   * A JSON null for id is rejected, either by this adapter or by the ?: check in fromJson.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "image")

  /**
   * Same String type as stringAdapter but typed nullable, so a JSON null for club_image is stored
   * as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "clubImage")

  @Volatile
  private var constructorRef: Constructor<TrainMode>? = null

  override fun fromJson(reader: JsonReader): TrainMode {
    var id: Int? = 0
    var image: String? = null
    var clubImage: String? = null
    var name: String? = null
    var title: String? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key present with a null value throws via Util.missingProperty. An absent key leaves
          // bit 0 set, so id then comes from TrainMode's default.
          id = intAdapter.fromJson(reader) ?: throw Util.missingProperty("id", "id", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          image = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("image", "image",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          clubImage = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("name", "name",
              reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("title", "title",
              reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means the five low bits were cleared. For example, JSON without club_image leaves
    // bit 2 set and mask at 0xffffffe4. The defaults constructor then runs, and clubImage becomes
    // TrainMode's default empty string, not null.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TrainMode(
          id = id!!,
          image = image!!,
          clubImage = clubImage,
          name = name!!,
          title = title!!
      )
    }
    // Parameter types mirror TrainMode: primitive int for id and four Strings, then the Int mask
    // and the DefaultConstructorMarker slot, which receives null.
    val localConstructor: Constructor<TrainMode> = this.constructorRef ?:
        TrainMode::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        DefaultConstructorMarker::class.java).also { this.constructorRef = it }
    return localConstructor.newInstance(
        id,
        image,
        clubImage,
        name,
        title,
        mask,
        null
    )
  }

  /**
   * Throws on a null TrainMode. A null clubImage is handed to the nullable adapter.
   */
  override fun toJson(writer: JsonWriter, value_: TrainMode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("image")
    stringAdapter.toJson(writer, value_.image)
    writer.name("club_image")
    nullableStringAdapter.toJson(writer, value_.clubImage)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TrainMode").append(')')
  }
}
