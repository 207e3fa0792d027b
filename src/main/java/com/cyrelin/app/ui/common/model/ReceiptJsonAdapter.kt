/*
 * Converts between a JSON object and a Receipt. fromJson records in a bitmask which of the four
 * keys it read. When all four are present it uses the plain constructor; otherwise it uses a
 * cached reflective constructor, which falls back to Receipt's defaults. toJson writes every field
 * back under the same key names.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReceiptJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Receipt>() {
    private val options: JsonReader.Options = JsonReader.Options.of("packageName", "productId", "purchaseToken", "subscription")

    /**
     * All three String fields (packageName, productId and purchaseToken) share this one adapter.
     */
    private val packageNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "packageName")

    private val subscriptionAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "subscription")

    @Volatile
    private var constructorRef: Constructor<Receipt>? = null

    override fun fromJson(reader: JsonReader): Receipt {
        // This false is only a placeholder. When the key is missing, its mask bit makes the
        // constructor use the declared default instead.
        var subscription: Boolean? = false
        reader.beginObject()
        // Each bit stands for one parameter, lowest bit first. A bit that stays set means that key
        // never appeared.
        var mask0 = -1
        var packageName: String? = null
        var productId: String? = null
        var purchaseToken: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any field throws, because none of Receipt's properties are
                    // nullable.
                    packageName = packageNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageName",
                        "packageName", reader)
                    mask0 = mask0 and 0x000001.inv()
                }
                1 -> {
                    productId = packageNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
                        "productId", reader)
                    mask0 = mask0 and 0x000002.inv()
                }
                2 -> {
                    purchaseToken = packageNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseToken",
                        "purchaseToken", reader)
                    mask0 = mask0 and 0x000004.inv()
                }
                3 -> {
                    subscription = subscriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscription",
                        "subscription", reader)
                    mask0 = mask0 and 0x000008.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four bits were cleared, so every value is known and no reflection
        // is needed.
        return if (mask0 == 0xfffffff0.toInt()) {
            Receipt(
                packageName!!,
                productId!!,
                purchaseToken!!,
                subscription!!,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: Receipt::class.java.getDeclaredConstructor(String::class.java,String::class.java,String::class.java,Boolean::class.java,Int::class.java,Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // Example: if only packageName and productId arrive, mask0 is 0xfffffff3 & ~0 … it
            // ends as 0xfffffffc, so purchaseToken becomes "" and subscription becomes false from
            // Receipt's defaults. The final null fills the marker parameter.
            localConstructor.newInstance(
                packageName,
                productId,
                purchaseToken,
                subscription,
                mask0,
                null)
        }
    }

    /**
     * A null Receipt throws. Every field is written, including empty strings and false.
     */
    override fun toJson(writer: JsonWriter, value_: Receipt?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("packageName")
        packageNameAdapter.toJson(writer, value_.packageName)

        writer.name("productId")
        packageNameAdapter.toJson(writer, value_.productId)

        writer.name("purchaseToken")
        packageNameAdapter.toJson(writer, value_.purchaseToken)

        writer.name("subscription")
        subscriptionAdapter.toJson(writer, value_.subscription)

        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("Receipt")
        append(')')
    }
}
