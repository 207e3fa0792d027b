/*
 * Converts SignInRequest to and from a JSON object with four string keys. fromJson reads each
 * known key into a local and clears that key's bit in mask0. Afterwards the mask selects either
 * the plain constructor or a cached reflective default-arguments constructor that fills in the
 * missing keys. A null value for any key throws. toJson writes all four keys in a fixed order.
 */
package com.cyrelin.app.ui.authentication.signin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SignInRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SignInRequest>() {
  /**
   * selectName returns a key's position here, 0 to 3, which is both the when branch and the bit
   * cleared in mask0. Any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "password", "device_token",
      "device_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * Looked up on the first call that lacks a key and reused afterwards. Concurrent first calls may
   * each perform the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SignInRequest>? = null

  public override fun fromJson(reader: JsonReader): SignInRequest {
    // Bits 0 to 3 map to email, password, device_token and device_id. A set bit tells the
    // constructor to apply that property's default.
    var mask0 = -1
    var email: String? = null
    var password: String? = null
    var deviceToken: String? = null
    var deviceId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
              "email", reader)
          // Clear the bit so the default value is not applied
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
              "password", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          deviceToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceToken",
              "device_token", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four low bits clear means every key appeared. For example, a body with only email and
    // password leaves 0xfffffffc and takes the else branch.
    if (mask0 == 0xfffffff0.toInt()) {
      return SignInRequest(
          email = email as String,
          password = password as String,
          deviceToken = deviceToken as String,
          deviceId = deviceId as String
      )
    } else {
      // Missing properties are filled in by the synthetic constructor with default values
      val localConstructor: Constructor<SignInRequest> = this.constructorRef
          ?: SignInRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // In that example, bits 2 and 3 are still set, so deviceToken and deviceId become empty
      // strings and the null locals passed for them are ignored.
      return localConstructor.newInstance(
          email,
          password,
          deviceToken,
          deviceId,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SignInRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, including empty values.
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("device_token")
    stringAdapter.toJson(writer, value_.deviceToken)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SignInRequest").append(')') }
}
