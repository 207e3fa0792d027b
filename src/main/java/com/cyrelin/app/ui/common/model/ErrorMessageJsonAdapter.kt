/*
 * Converts between ErrorMessage and a JSON object holding one message key. fromJson reads the
 * object's names, decodes message and records in a bit mask whether it was seen. That mask picks
 * the plain constructor or a cached reflective one that lets ErrorMessage apply its own default.
 * toJson writes the single key back.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ErrorMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ErrorMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<ErrorMessage>? = null

  override fun fromJson(reader: JsonReader): ErrorMessage {
    var message: String? = null
    // Every bit starts set. Bit 0 stands for message and is cleared once that name is read.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // message
          message = stringAdapter.fromJson(reader)
          if (message == null) {
            // A JSON null for message stops parsing with an exception instead of reaching the
            // constructor.
            throw Util.unexpectedNull("message", "message", reader)
          }
          // This result isn't @Nullable so clear the corresponding mask bit.
          mask0 = mask0 and (1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means only bit 0 was cleared, so message was read and the direct constructor can
    // take it. Any other mask, such as -1 when the key never appeared, goes through the
    // defaults-aware constructor.
    return if (mask0 == 0xfffffffe.toInt()) {
      ErrorMessage(
        message = message!!
      )
    } else {
      // The reflective lookup runs the first time it is needed and is then kept in constructorRef.
      // The trailing mask and null marker arguments select the constructor that fills in defaults
      // for bits that are still set.
      val localConstructor: Constructor<ErrorMessage> = this.constructorRef ?:
          ErrorMessage::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
        message,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ErrorMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ErrorMessage)"
}
