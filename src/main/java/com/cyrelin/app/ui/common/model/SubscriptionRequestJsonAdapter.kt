/*
 * Converts between JSON objects and SubscriptionRequest values for Moshi, handling the single
 * receipt key. fromJson reads receipt through Moshi's Receipt adapter, skips every other key, and
 * uses a one-bit mask to track whether receipt appeared. When receipt is present the constructor
 * is called directly. When it is missing, the defaults constructor is called by reflection so the
 * request gets Receipt(). toJson always writes receipt.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubscriptionRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("receipt")

    /**
     * Resolved from moshi at construction time, so a Receipt adapter must be available to that
     * Moshi instance then.
     */
    private val receiptAdapter: JsonAdapter<Receipt> =
            moshi.adapter(Receipt::class.java, emptySet(), "receipt")

    @Volatile
    private var constructorRef: Constructor<SubscriptionRequest>? = null

    override fun fromJson(reader: JsonReader): SubscriptionRequest? {
        var receipt: Receipt? = null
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
                    receipt = this.receiptAdapter.fromJson(reader)
                    if (receipt == null) {
                        // JSON null for receipt fails the read instead of falling back to
                        // Receipt().
                        throw Util.unexpectedNull("receipt", "receipt", reader)
                    }
                    mask = mask and (0x1.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means receipt was read. An empty object {} leaves the mask at -1, so bit 0
        // stays set and the defaults constructor builds Receipt().
        return if (mask == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            SubscriptionRequest(
                receipt = receipt!!
                    )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SubscriptionRequest> =
                    this.constructorRef ?: SubscriptionRequest::class.java.getDeclaredConstructor(
                            Receipt::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Stored so that later inputs without receipt reuse the (Receipt, Int,
                        // marker) constructor instead of looking it up again.
                        this.constructorRef = it
                    }

                    // Bit 0 of mask selects the default Receipt, and the null fills the marker
                    // parameter.
                    return localConstructor.newInstance(
                    receipt,
                    mask,
                    null
                    )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("receipt")
        // Always writes the receipt key, so this output read back takes the direct constructor
        // path.
        this.receiptAdapter.toJson(writer, value_.receipt)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("SubscriptionRequest").append(')')
    }
}
