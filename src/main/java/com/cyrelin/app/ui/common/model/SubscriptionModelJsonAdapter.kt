/*
 * Converts between JSON objects and SubscriptionModel values for Moshi, mapping the data, message
 * and type keys. fromJson passes data to the Subscription adapter Moshi supplies and both strings
 * to one String adapter, clearing one mask bit for each key it sees. When all three keys appear it
 * calls the constructor directly. Otherwise it calls Kotlin's defaults constructor by reflection,
 * so missing keys take SubscriptionModel's declared defaults. toJson always writes all three keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubscriptionModel>() {
    /**
     * Positions 0, 1 and 2 match the when branches and the mask bits 0x1, 0x2 and 0x4.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("data", "message", "type")

    /**
     * Resolved from moshi when this adapter is constructed, so the Moshi instance must already be
     * able to supply a Subscription adapter at that point.
     */
    private val subscriptionAdapter: JsonAdapter<Subscription> =
            moshi.adapter(Subscription::class.java, emptySet(), "subscription")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")

    @Volatile
    private var constructorRef: Constructor<SubscriptionModel>? = null

    override fun fromJson(reader: JsonReader): SubscriptionModel? {
        var subscription: Subscription? = null
        var message: String? = null
        var type: String? = null
        // All bits start set. With three keys the full mask is 0xfffffff8; for {"data":{...}}
        // alone it ends at 0xfffffffe.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    subscription = this.subscriptionAdapter.fromJson(reader)
                    // The property is subscription but its JSON key is data, so the error names
                    // both.
                    if (subscription == null) {
                        throw Util.unexpectedNull("subscription", "data", reader)
                    }
                    mask = mask and (0x1.inv())
                }

                1 -> {
                    message = this.stringAdapter.fromJson(reader)
                    if (message == null) {
                        throw Util.unexpectedNull("message", "message", reader)
                    }
                    mask = mask and (0x2.inv())
                }

                2 -> {
                    type = this.stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    mask = mask and (0x4.inv())
                }
            }
        }
        reader.endObject()
        // Any set bit among the low three sends the read to the defaults constructor. In the
        // data-only example, bits 1 and 2 stay set, and message and type take their declared
        // defaults.
        return if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            SubscriptionModel(
                subscription = subscription!!,
                message = message!!,
                type = type!!
                    )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SubscriptionModel> =
                    this.constructorRef ?: SubscriptionModel::class.java.getDeclaredConstructor(
                            Subscription::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Cached so the reflective lookup of the (Subscription, String, String,
                        // Int, marker) constructor happens only once.
                        this.constructorRef = it
                    }

                    // Set bits in mask select declared defaults, and the null fills the marker
                    // parameter.
                    return localConstructor.newInstance(
                    subscription,
                    message,
                    type,
                    mask,
                    null
                    )
        }
    }

    /**
     * Writes all three keys, data first, with the nested Subscription written by the same
     * subscriptionAdapter; a null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: SubscriptionModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.subscriptionAdapter.toJson(writer, value_.subscription)
        writer.name("message")
        this.stringAdapter.toJson(writer, value_.message)
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * 42 only sets the initial capacity of the builder.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SubscriptionModel").append(')')
    }
}
