/*
 * Converts ForgotPasswordRequest to and from a JSON object keyed "email". fromJson reads the
 * object, keeps the last non-null email and tracks in a bit mask whether it was seen. That mask
 * chooses between the plain constructor and a default-arguments constructor that is found by
 * reflection and cached in constructorRef. Unknown keys are skipped.
 */
package com.cyrelin.app.ui.authentication.forgotpassword

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ForgotPasswordRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<ForgotPasswordRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  @Volatile
  private var constructorRef: Constructor<ForgotPasswordRequest>? = null

  public override fun fromJson(reader: JsonReader): ForgotPasswordRequest {
    var email: String? = null
    // Every bit starts set, meaning "use the default". Bit 0 stands for email and is cleared once
    // a value is read, so a repeated key still leaves the mask at 0xfffffffe.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws instead of falling back to the default.
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
              "email", reader)
          // Clear the bit so the default value is not applied
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This matches only when email appeared. The cast below holds because the bit is cleared only
    // after a non-null value is assigned.
    if (mask0 == 0xfffffffe.toInt()) {
      return ForgotPasswordRequest(
          email = email as String
      )
    } else {
      // Missing properties are filled in by the synthetic constructor with default values
      val localConstructor: Constructor<ForgotPasswordRequest> = this.constructorRef
          ?: ForgotPasswordRequest::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
      // For "{}" the mask stays -1 and email stays null, so the constructor substitutes the
      // empty-string default.
      return localConstructor.newInstance(
          email,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ForgotPasswordRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The email is always written, even when empty.
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ForgotPasswordRequest").append(')') }
}
