/*
 * Converts between JSON objects and SupporterUser, with one String adapter and one Int adapter
 * serving all ten fields. fromJson skips unknown keys and clears one mask bit for each known key
 * it meets. It then calls the plain constructor if all ten keys were seen, or Kotlin's
 * default-argument constructor otherwise, so absent fields take their declared defaults. toJson
 * writes all ten keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SupporterUserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SupporterUser>() {
  /**
   * Key order here fixes the index selectName returns, and index n clears bit n of mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("age", "email", "gender", "id",
      "image", "isRequested", "isSupport", "name", "status", "username")

  /**
   * Shared by age, id, isRequested, isSupport and status despite its name.
   */
  private val ageAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "age")

  /**
   * Shared by every String field despite its name.
   */
  private val emailAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "email")

  @Volatile
  private var cachedConstructor: Constructor<SupporterUser>? = null

  override fun fromJson(reader: JsonReader): SupporterUser {
    var age: Int? = null
    var email: String? = null
    var gender: String? = null
    var id: Int? = null
    var image: String? = null
    var isRequested: Int? = null
    var isSupport: Int? = null
    var name: String? = null
    var status: Int? = null
    var username: String? = null
    // Set bits mark fields not seen yet; all ten low bits start set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null is accepted and still clears the bit, so the field becomes null instead of
          // its default 0.
          age = ageAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          email = emailAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          gender = emailAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          id = ageAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          image = emailAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          isRequested = ageAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isSupport = ageAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          name = emailAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          status = ageAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          username = emailAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 has the low ten bits clear, meaning every key was present. Example: an object
    // with only "age" and "id" leaves 0xfffffff6, so the branch below runs.
    if (mask0 == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SupporterUser(
          age = age,
          email = email,
          gender = gender,
          id = id,
          image = image,
          isRequested = isRequested,
          isSupport = isSupport,
          name = name,
          status = status,
          username = username
      )
    } else {
      val localConstructor: Constructor<SupporterUser>? = this.cachedConstructor
      // Looked up once and cached; parameter types follow declaration order, then the mask and the
      // marker.
      val constructor: Constructor<SupporterUser> = localConstructor ?: SupporterUser::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java,
          String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // With mask 0xfffffff6, bits 0 and 3 are clear, so age and id are taken as passed while the
      // other eight use their defaults.
      return constructor.newInstance(
          age,
          email,
          gender,
          id,
          image,
          isRequested,
          isSupport,
          name,
          status,
          username,
          mask0,
          null
      )
    }
  }

  /**
   * Null fields are still named and handed to the adapters as null.
   */
  override fun toJson(writer: JsonWriter, value: SupporterUser?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("age")
    ageAdapter.toJson(writer, value.age)
    writer.name("email")
    emailAdapter.toJson(writer, value.email)
    writer.name("gender")
    emailAdapter.toJson(writer, value.gender)
    writer.name("id")
    ageAdapter.toJson(writer, value.id)
    writer.name("image")
    emailAdapter.toJson(writer, value.image)
    writer.name("isRequested")
    ageAdapter.toJson(writer, value.isRequested)
    writer.name("isSupport")
    ageAdapter.toJson(writer, value.isSupport)
    writer.name("name")
    emailAdapter.toJson(writer, value.name)
    writer.name("status")
    ageAdapter.toJson(writer, value.status)
    writer.name("username")
    emailAdapter.toJson(writer, value.username)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SupporterUser").append(')')
    }
}
