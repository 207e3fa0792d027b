/*
 * Converts between JSON objects and Subscription values for Moshi, reading and writing twenty
 * named keys. fromJson walks the object once and hands each recognised key to a shared String,
 * Long, Boolean or Int adapter. It rejects explicit nulls and records which keys appeared by
 * clearing bits in an Int mask. After the object closes, the mask decides the path: a direct
 * Subscription constructor call when every key was seen, otherwise Kotlin's defaults constructor
 * called by reflection, which fills the missing properties from their declared defaults. toJson
 * writes every property back under the same twenty names, so its output always takes the direct
 * path when read again.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Subscription>() {
    /**
     * selectName returns a key's position in this list, so position i must match branch i of the
     * when in fromJson and mask bit 1 shl i; for example "quantity" is position 16, branch 16, bit
     * 0x10000. Reordering or inserting a key means changing all three together, plus the
     * reflective constructor signature.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("bundleId", "expirationDate", "expiresDate", "expiresDateMs",
            "expiresDatePst", "isInIntroOfferPeriod", "isTrial", "isTrialPeriod",
            "originalPurchaseDate", "originalPurchaseDateMs", "originalPurchaseDatePst",
            "originalTransactionId", "productId", "purchaseDate", "purchaseDateMs",
            "purchaseDatePst", "quantity", "subscriptionGroupIdentifier", "transactionId",
            "webOrderLineItemId")

    /**
     * One adapter serves all twelve String properties; bundleId is only the first of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "bundleId")

    /**
     * Shared by the five Long properties; javaPrimitiveType asks Moshi for the primitive long
     * adapter rather than the boxed java.lang.Long one.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "expirationDate")

    /**
     * Used only for isTrial.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isTrial")

    /**
     * Shared by quantity and subscriptionGroupIdentifier.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "quantity")

    @Volatile
    private var constructorRef: Constructor<Subscription>? = null

    /**
     * Reads one JSON object starting at the reader's current position and returns a Subscription;
     * this method itself never returns null. A known key holding JSON null makes the read fail
     * through Util.unexpectedNull, naming the property and the JSON key, rather than falling back
     * to a default.
     */
    override fun fromJson(reader: JsonReader): Subscription? {
        var bundleId: String? = null
        var expirationDate: Long? = 0L
        var expiresDate: String? = null
        var expiresDateMs: Long? = 0L
        var expiresDatePst: String? = null
        var isInIntroOfferPeriod: String? = null
        var isTrial: Boolean? = false
        var isTrialPeriod: String? = null
        var originalPurchaseDate: String? = null
        var originalPurchaseDateMs: Long? = 0L
        var originalPurchaseDatePst: String? = null
        var originalTransactionId: String? = null
        var productId: String? = null
        var purchaseDate: String? = null
        var purchaseDateMs: Long? = 0L
        var purchaseDatePst: String? = null
        var quantity: Int? = 0
        var subscriptionGroupIdentifier: Int? = 0
        var transactionId: String? = null
        var webOrderLineItemId: Long? = 0L
        // Starts with all 32 bits set, and each key that is read clears bit 1 shl its option
        // index. Only the low 20 bits can change, so after every key is read the mask is
        // 0xfff00000. With only bundleId and productId present it is 0xffffeffe, and the 18 low
        // bits still set mark the properties that must take their defaults.
        var mask: Int = -1

        reader.beginObject()
        // Keys may arrive in any order and any key may repeat; a repeated key overwrites the
        // earlier value and clears the same bit again, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Runs after skipName has consumed the unknown name; together they discard the
                    // whole member, nested objects or arrays included, so the loop resumes at the
                    // next name.
                    reader.skipValue()
                }

                0 -> {
                    bundleId = this.stringAdapter.fromJson(reader)
                    // A key that is present with JSON null is rejected here instead of being
                    // treated as missing, so null never reaches the constructor; every branch
                    // below repeats this check for its own key.
                    if (bundleId == null) {
                        throw Util.unexpectedNull("bundleId", "bundleId", reader)
                    }
                    // 0x1.inv() is 0xfffffffe, so the and clears bit 0 and leaves every other bit
                    // unchanged.
                    mask = mask and (0x1.inv())
                }

                1 -> {
                    expirationDate = this.longAdapter.fromJson(reader)
                    if (expirationDate == null) {
                        throw Util.unexpectedNull("expirationDate", "expirationDate", reader)
                    }
                    mask = mask and (0x2.inv())
                }

                2 -> {
                    expiresDate = this.stringAdapter.fromJson(reader)
                    if (expiresDate == null) {
                        throw Util.unexpectedNull("expiresDate", "expiresDate", reader)
                    }
                    mask = mask and (0x4.inv())
                }

                3 -> {
                    expiresDateMs = this.longAdapter.fromJson(reader)
                    if (expiresDateMs == null) {
                        throw Util.unexpectedNull("expiresDateMs", "expiresDateMs", reader)
                    }
                    mask = mask and (0x8.inv())
                }

                4 -> {
                    expiresDatePst = this.stringAdapter.fromJson(reader)
                    if (expiresDatePst == null) {
                        throw Util.unexpectedNull("expiresDatePst", "expiresDatePst", reader)
                    }
                    mask = mask and (0x10.inv())
                }

                5 -> {
                    isInIntroOfferPeriod = this.stringAdapter.fromJson(reader)
                    if (isInIntroOfferPeriod == null) {
                        throw Util.unexpectedNull("isInIntroOfferPeriod",
                                "isInIntroOfferPeriod", reader)
                    }
                    mask = mask and (0x20.inv())
                }

                6 -> {
                    // The value passes through a local named booleanAdapter, which shadows the
                    // field of that name only inside this branch; the Int and Long branches below
                    // do the same.
                    val booleanAdapter = this.booleanAdapter.fromJson(reader)
                    isTrial = booleanAdapter
                    if (booleanAdapter == null) {
                        throw Util.unexpectedNull("isTrial", "isTrial", reader)
                    }
                    mask = mask and (0x40.inv())
                }

                7 -> {
                    isTrialPeriod = this.stringAdapter.fromJson(reader)
                    if (isTrialPeriod == null) {
                        throw Util.unexpectedNull("isTrialPeriod", "isTrialPeriod", reader)
                    }
                    mask = mask and (0x80.inv())
                }

                8 -> {
                    originalPurchaseDate = this.stringAdapter.fromJson(reader)
                    if (originalPurchaseDate == null) {
                        throw Util.unexpectedNull("originalPurchaseDate",
                                "originalPurchaseDate", reader)
                    }
                    mask = mask and (0x100.inv())
                }

                9 -> {
                    originalPurchaseDateMs = this.longAdapter.fromJson(reader)
                    if (originalPurchaseDateMs == null) {
                        throw Util.unexpectedNull("originalPurchaseDateMs",
                                "originalPurchaseDateMs", reader)
                    }
                    mask = mask and (0x200.inv())
                }

                10 -> {
                    originalPurchaseDatePst = this.stringAdapter.fromJson(reader)
                    if (originalPurchaseDatePst == null) {
                        throw Util.unexpectedNull("originalPurchaseDatePst",
                                "originalPurchaseDatePst", reader)
                    }
                    mask = mask and (0x400.inv())
                }

                11 -> {
                    originalTransactionId = this.stringAdapter.fromJson(reader)
                    if (originalTransactionId == null) {
                        throw Util.unexpectedNull("originalTransactionId",
                                "originalTransactionId", reader)
                    }
                    mask = mask and (0x800.inv())
                }

                12 -> {
                    productId = this.stringAdapter.fromJson(reader)
                    if (productId == null) {
                        throw Util.unexpectedNull("productId", "productId", reader)
                    }
                    mask = mask and (0x1000.inv())
                }

                13 -> {
                    purchaseDate = this.stringAdapter.fromJson(reader)
                    if (purchaseDate == null) {
                        throw Util.unexpectedNull("purchaseDate", "purchaseDate", reader)
                    }
                    mask = mask and (0x2000.inv())
                }

                14 -> {
                    purchaseDateMs = this.longAdapter.fromJson(reader)
                    if (purchaseDateMs == null) {
                        throw Util.unexpectedNull("purchaseDateMs", "purchaseDateMs", reader)
                    }
                    mask = mask and (0x4000.inv())
                }

                15 -> {
                    purchaseDatePst = this.stringAdapter.fromJson(reader)
                    if (purchaseDatePst == null) {
                        throw Util.unexpectedNull("purchaseDatePst", "purchaseDatePst", reader)
                    }
                    mask = mask and (0x8000.inv())
                }

                16 -> {
                    val intAdapter = this.intAdapter.fromJson(reader)
                    quantity = intAdapter
                    if (intAdapter == null) {
                        throw Util.unexpectedNull("quantity", "quantity", reader)
                    }
                    mask = mask and (0x10000.inv())
                }

                17 -> {
                    val intAdapter2 = this.intAdapter.fromJson(reader)
                    subscriptionGroupIdentifier = intAdapter2
                    if (intAdapter2 == null) {
                        throw Util.unexpectedNull("subscriptionGroupIdentifier",
                                "subscriptionGroupIdentifier", reader)
                    }
                    mask = mask and (0x20000.inv())
                }

                18 -> {
                    transactionId = this.stringAdapter.fromJson(reader)
                    if (transactionId == null) {
                        throw Util.unexpectedNull("transactionId", "transactionId", reader)
                    }
                    mask = mask and (0x40000.inv())
                }

                19 -> {
                    val longAdapter3 = this.longAdapter.fromJson(reader)
                    webOrderLineItemId = longAdapter3
                    if (longAdapter3 == null) {
                        throw Util.unexpectedNull("webOrderLineItemId", "webOrderLineItemId",
                                reader)
                    }
                    mask = mask and (0x80000.inv())
                }
            }
        }
        // Consumes the closing brace so that a caller reading an enclosing document continues
        // right after this object.
        reader.endObject()
        // 0xfff00000 means all 20 low bits were cleared, that is, every key appeared with a
        // non-null value. The !! operators below therefore cannot fail and no default is needed;
        // any other mask means at least one property must come from its declared default.
        return if (mask == 0xfff00000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Subscription(
                bundleId = bundleId!!,
                expirationDate = expirationDate!!,
                expiresDate = expiresDate!!,
                expiresDateMs = expiresDateMs!!,
                expiresDatePst = expiresDatePst!!,
                isInIntroOfferPeriod = isInIntroOfferPeriod!!,
                isTrial = isTrial!!,
                isTrialPeriod = isTrialPeriod!!,
                originalPurchaseDate = originalPurchaseDate!!,
                originalPurchaseDateMs = originalPurchaseDateMs!!,
                originalPurchaseDatePst = originalPurchaseDatePst!!,
                originalTransactionId = originalTransactionId!!,
                productId = productId!!,
                purchaseDate = purchaseDate!!,
                purchaseDateMs = purchaseDateMs!!,
                purchaseDatePst = purchaseDatePst!!,
                quantity = quantity!!,
                subscriptionGroupIdentifier = subscriptionGroupIdentifier!!,
                transactionId = transactionId!!,
                webOrderLineItemId = webOrderLineItemId!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Subscription> =
                    this.constructorRef ?: Subscription::class.java.getDeclaredConstructor(
                            String::class.java,
                            Long::class.javaPrimitiveType,
                            String::class.java,
                            Long::class.javaPrimitiveType,
                            String::class.java,
                            String::class.java,
                            Boolean::class.javaPrimitiveType,
                            String::class.java,
                            String::class.java,
                            Long::class.javaPrimitiveType,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Long::class.javaPrimitiveType,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            String::class.java,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Cached once found. The type list above must match Subscription's twenty
                        // parameters in declaration order, followed by Int for the mask and the
                        // marker class, or getDeclaredConstructor throws NoSuchMethodException.
                        this.constructorRef = it
                    }

                    // Arguments follow the same order. Each set bit in mask tells the constructor
                    // to use that parameter's declared default, and the trailing null fills the
                    // marker parameter; for mask 0xffffeffe only bundleId and productId are taken
                    // from the JSON.
                    return localConstructor.newInstance(
                    bundleId,
                    expirationDate,
                    expiresDate,
                    expiresDateMs,
                    expiresDatePst,
                    isInIntroOfferPeriod,
                    isTrial,
                    isTrialPeriod,
                    originalPurchaseDate,
                    originalPurchaseDateMs,
                    originalPurchaseDatePst,
                    originalTransactionId,
                    productId,
                    purchaseDate,
                    purchaseDateMs,
                    purchaseDatePst,
                    quantity,
                    subscriptionGroupIdentifier,
                    transactionId,
                    webOrderLineItemId,
                    mask,
                    null
            )
        }
    }

    /**
     * Writes value_ as one JSON object with all twenty keys in the same order as options,
     * delegating each value to the same shared adapters that fromJson uses.
     */
    override fun toJson(writer: JsonWriter, value_: Subscription?) {
        if (value_ == null) {
            // A null value is refused rather than written as JSON null; the message points to
            // nullSafe(), which wraps this adapter so that null is handled.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is always written, so reading this output back leaves mask at 0xfff00000 and
        // takes the direct constructor call.
        writer.beginObject()
        writer.name("bundleId")
        this.stringAdapter.toJson(writer, value_.bundleId)
        writer.name("expirationDate")
        this.longAdapter.toJson(writer, value_.expirationDate)
        writer.name("expiresDate")
        this.stringAdapter.toJson(writer, value_.expiresDate)
        writer.name("expiresDateMs")
        this.longAdapter.toJson(writer, value_.expiresDateMs)
        writer.name("expiresDatePst")
        this.stringAdapter.toJson(writer, value_.expiresDatePst)
        writer.name("isInIntroOfferPeriod")
        this.stringAdapter.toJson(writer, value_.isInIntroOfferPeriod)
        writer.name("isTrial")
        this.booleanAdapter.toJson(writer, value_.isTrial)
        writer.name("isTrialPeriod")
        this.stringAdapter.toJson(writer, value_.isTrialPeriod)
        writer.name("originalPurchaseDate")
        this.stringAdapter.toJson(writer, value_.originalPurchaseDate)
        writer.name("originalPurchaseDateMs")
        this.longAdapter.toJson(writer, value_.originalPurchaseDateMs)
        writer.name("originalPurchaseDatePst")
        this.stringAdapter.toJson(writer, value_.originalPurchaseDatePst)
        writer.name("originalTransactionId")
        this.stringAdapter.toJson(writer, value_.originalTransactionId)
        writer.name("productId")
        this.stringAdapter.toJson(writer, value_.productId)
        writer.name("purchaseDate")
        this.stringAdapter.toJson(writer, value_.purchaseDate)
        writer.name("purchaseDateMs")
        this.longAdapter.toJson(writer, value_.purchaseDateMs)
        writer.name("purchaseDatePst")
        this.stringAdapter.toJson(writer, value_.purchaseDatePst)
        writer.name("quantity")
        this.intAdapter.toJson(writer, value_.quantity)
        writer.name("subscriptionGroupIdentifier")
        this.intAdapter.toJson(writer, value_.subscriptionGroupIdentifier)
        writer.name("transactionId")
        this.stringAdapter.toJson(writer, value_.transactionId)
        writer.name("webOrderLineItemId")
        this.longAdapter.toJson(writer, value_.webOrderLineItemId)
        writer.endObject()
    }

    /**
     * Produces GeneratedJsonAdapter(Subscription); 40 only sets the StringBuilder's initial
     * capacity and is not a limit.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("Subscription").append(')')
    }
}
