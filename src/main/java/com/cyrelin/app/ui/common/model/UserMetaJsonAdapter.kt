/*
 * Converts the two-field UserMeta object between JSON and Kotlin with Moshi. fromJson records
 * which fields appeared as cleared bits in one mask. It then uses the primary constructor when
 * both appeared, or a cached reflective constructor that fills defaults for the rest. toJson
 * always writes both fields in the same order.
 */
package com.cyrelin.app.ui.common.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [UserMeta].
 */
internal class UserMetaJsonAdapter(moshi: Moshi) : JsonAdapter<UserMeta>() {
  /**
   * Index 0 is is_db_update (mask bit 0), and index 1 is token (mask bit 1).
   */
  private val options: Options = Options.of("is_db_update", "token")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "isDbUpdate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  @Volatile
  private var constructorRef: Constructor<UserMeta>? = null

  override fun fromJson(reader: JsonReader): UserMeta {
    // Pre-set to 0 because the reflective constructor takes a primitive int for this parameter.
    var isDbUpdate: Int? = 0
    var token: String? = null
    // Each cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          isDbUpdate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDbUpdate",
              "is_db_update", reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          // An explicit JSON null is rejected for either field; only absence leads to the default.
          token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
              reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 and 1 gives 0xfffffffc. A payload with only "token" leaves mask0 =
    // 0xfffffffd, so isDbUpdate takes its default of 0.
    if (mask0 == 0xfffffffc.toInt()) {
      // Every property was present, so the primary constructor can be used.
      return UserMeta(
          isDbUpdate = isDbUpdate as Int,
          token = token as String
      )
    } else {
      // Missing properties take their defaults through the synthetic defaults constructor.
      val localConstructor: Constructor<UserMeta> = this.constructorRef
          ?: UserMeta::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order: isDbUpdate, token, the mask, then the
      // marker.
      return localConstructor.newInstance(
          isDbUpdate,
          token,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserMeta?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_db_update")
    intAdapter.toJson(writer, value_.isDbUpdate)
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UserMeta)"
}
