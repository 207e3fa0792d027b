/*
 * Converts JSON objects to and from NotificationModel for Moshi. fromJson reads "data", "message"
 * and "nextPage" with their own adapters and tracks in a bitmask which keys were present. After
 * the object ends, it picks either the plain constructor or the cached defaults constructor.
 * toJson writes the three keys in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class NotificationModelJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "nextPage")

    /**
     * This adapter is built from a parameterized List<Notification> type, so each array element is
     * decoded by whatever adapter Moshi holds for Notification.
     */
    private val listOfNotificationAdapter: JsonAdapter<List<Notification>?> =
        moshi.adapter<List<Notification>?>(Types.newParameterizedType(List::class.java,
            Notification::class.java), emptySet(), "data")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "message")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType, emptySet(), "nextPage"
    )

    @Volatile
    private var constructorRef: Constructor<NotificationModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(NotificationModel)"

    override fun fromJson(reader: JsonReader): NotificationModel {
        var data: List<Notification>? = null
        var message: String? = null
        var nextPage: Int? = null
        // The three keys map to bits 0 to 2. Example: {"data": []} alone clears bit 0 and leaves
        // 0xfffffffe, so message falls back to "" and nextPage to null through the defaults
        // constructor.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = listOfNotificationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    nextPage = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means all three keys were present, so no defaults are needed.
        return if (mask0 == 0xfffffff8.toInt()) {
            NotificationModel(data = data, message = message, nextPage = nextPage)
        } else {
            // The getDeclaredConstructor types must list NotificationModel's properties in
            // declaration order, then the Int mask and the defaults marker.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<NotificationModel> = constructorRef ?: NotificationModel::class.java.getDeclaredConstructor(
                List::class.java, String::class.java, Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            localConstructor.newInstance(data, message, nextPage, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: NotificationModel?) {
        // Null is rejected here; wrap this adapter with nullSafe() to accept it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        listOfNotificationAdapter.toJson(writer, value.data)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("nextPage")
        intAdapter.toJson(writer, value.nextPage)
        writer.endObject()
    }
}
