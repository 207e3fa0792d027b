/*
 * Reads and writes PushNotificationModel as a JSON object with the single key data, passing the
 * nested object to the adapter for PushNotification. fromJson clears bit 0 when data is found;
 * otherwise the cached defaults constructor supplies the default PushNotification(). Other keys
 * are skipped.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushNotificationModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PushNotificationModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val pushNotificationAdapter: JsonAdapter<PushNotification?> =
      moshi.adapter(PushNotification::class.java, emptySet(), "data")

  /**
   * Filled on the first fromJson call that finds no data key.
   */
  @Volatile
  private var constructorRef: Constructor<PushNotificationModel>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PushNotificationModel").append(')') }

  override fun fromJson(reader: JsonReader): PushNotificationModel {
    var result: PushNotificationModel? = null
    var mask0 = -1
    var data: PushNotification? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = pushNotificationAdapter.fromJson(reader)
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
    // With one property, 0xfffffffe is the only all-present mask. An empty object {} leaves -1 and
    // takes the else branch, while "data": null still passes here and stores null.
    if (mask0 == 0xfffffffe.toInt()) {
      result = PushNotificationModel(
        data = data
      )
    } else {
      var constructorRef = this.constructorRef
      if (constructorRef == null) {
        // The signature is the property type, the int mask and the DefaultConstructorMarker,
        // matching the arguments passed to newInstance below.
        constructorRef = PushNotificationModel::class.java.getDeclaredConstructor(PushNotification::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructorRef
      }
      result = constructorRef!!.newInstance(
        data,
        mask0,
        null
      )
    }
    return result!!
  }

  override fun toJson(writer: JsonWriter, value: PushNotificationModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    pushNotificationAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
