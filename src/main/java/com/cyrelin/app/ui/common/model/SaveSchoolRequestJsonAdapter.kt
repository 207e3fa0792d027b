/*
 * Converts between SaveSchoolRequest and a JSON object holding the single key "school_id", in both
 * directions. fromJson reads that key through the shared string adapter and records in a bit mask
 * whether it was seen. If it was seen, the primary constructor runs. Otherwise a defaults
 * constructor is found by reflection and kept in constructorRef for later calls. toJson always
 * passes the key and its value to the writer.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class SaveSchoolRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SaveSchoolRequest>() {
  /**
   * selectName returns 0 for "school_id" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("school_id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "schoolId")

  @Volatile
  private var constructorRef: Constructor<SaveSchoolRequest>? = null

  override fun fromJson(reader: JsonReader): SaveSchoolRequest {
    var schoolId: String? = null
    // All bits start set, and bit 0 is cleared once "school_id" is read, giving -2 (binary
    // ...11110).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          schoolId = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 means the key was present, even with a JSON null, so the value read is passed as is;
    // otherwise the set bit tells the defaults constructor to apply schoolId's default.
    return if (mask0 == -2) {
      SaveSchoolRequest(
          schoolId = schoolId
      )
    } else {
      val localConstructor: Constructor<SaveSchoolRequest> = this.constructorRef ?:
          SaveSchoolRequest::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The trailing null fills the marker parameter that only separates the synthetic
      // constructor's signature from the others.
      localConstructor.newInstance(
          schoolId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SaveSchoolRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("school_id")
    this.stringAdapter.toJson(writer, value_.schoolId)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("SaveSchoolRequest").append(')') }
}
