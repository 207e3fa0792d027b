/*
 * Maps PushNotification to and from a JSON object keyed deviceType, message, payload and title,
 * using one shared String adapter and a Payload adapter. fromJson tracks seen keys in a bit mask.
 * If all four are present it uses the plain constructor; if any is missing it sends the mask to a
 * cached defaults constructor, so the empty-string and Payload() defaults apply. toJson writes the
 * four keys and refuses a null model.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushNotificationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PushNotification>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deviceType", "message",
      "payload", "title")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "deviceType")

  private val payloadAdapter: JsonAdapter<Payload?> = moshi.adapter(Payload::class.java, emptySet(),
      "payload")

  @Volatile
  private var constructorRef: Constructor<PushNotification>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PushNotification").append(')') }

  override fun fromJson(reader: JsonReader): PushNotification {
    var result: PushNotification? = null
    var mask0 = -1
    var deviceType: String? = null
    var message: String? = null
    var payload: Payload? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          deviceType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit "payload": null still clears bit 2, so the result holds null rather than
          // the default Payload().
          payload = payloadAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          title = stringAdapter.fromJson(reader)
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
    // Example: {"title":"Hi"} clears only bit 3, giving 0xfffffff7 rather than 0xfffffff0, so
    // deviceType, message and payload get their defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      result = PushNotification(
        deviceType = deviceType,
        message = message,
        payload = payload,
        title = title
      )
    } else {
      // The constructor is looked up reflectively once and cached in the volatile field;
      // concurrent first calls may each look it up, which only repeats the work.
      var constructorRef = this.constructorRef
      if (constructorRef == null) {
        constructorRef = PushNotification::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Payload::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructorRef
      }
      result = constructorRef!!.newInstance(
        deviceType,
        message,
        payload,
        title,
        mask0,
        null
      )
    }
    return result!!
  }

  /**
   * Writes keys in declaration order, whatever order fromJson read them in.
   */
  override fun toJson(writer: JsonWriter, value: PushNotification?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceType")
    stringAdapter.toJson(writer, value.deviceType)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("payload")
    payloadAdapter.toJson(writer, value.payload)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
