/*
 * Converts TrainerSession to and from JSON, handing each nested value to an adapter obtained from
 * Moshi. Categories and sessions use list adapters, the message uses a string adapter and the
 * details use a TrainerDetail adapter. fromJson records which of the four keys appeared in a
 * bitmask. It picks the direct constructor when all four are present and a cached reflective
 * default-argument constructor otherwise. toJson writes the four keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrainerSessionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrainerSession>() {
    /**
     * The index each key gets here drives the when branches, and "trainnerSessions" must match the
     * JSON key exactly as spelled.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categories", "message",
            "trainerDetails", "trainnerSessions")

    /**
     * Types.newParameterizedType builds the type List<ProCategory> at runtime, so Moshi can supply
     * an adapter that reads each element as a ProCategory.
     */
    private val listOfProCategoryAdapter: JsonAdapter<List<ProCategory>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProCategory::class.java),
            emptySet(), "categories")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "message")

    /**
     * Taken from the same Moshi instance, so nested details use whatever adapter that instance
     * holds for TrainerDetail.
     */
    private val trainerDetailAdapter: JsonAdapter<TrainerDetail?> = moshi.adapter(TrainerDetail::class.java,
            emptySet(), "trainerDetails")

    private val listOfFeaturedSessionAdapter: JsonAdapter<List<FeaturedSession>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FeaturedSession::class.java),
            emptySet(), "trainnerSessions")

    @Volatile
    private var constructorRef: Constructor<TrainerSession>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TrainerSession").append(')')
    }

    override fun fromJson(reader: JsonReader): TrainerSession {
        // Bits 0 to 3 stand for categories, message, trainerDetails and trainnerSessions, in that
        // order.
        var mask = -1
        var categories: List<ProCategory>? = null
        var message: String? = null
        var trainerDetails: TrainerDetail? = null
        var trainnerSessions: List<FeaturedSession>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    categories = listOfProCategoryAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    trainerDetails = trainerDetailAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    trainnerSessions = listOfFeaturedSessionAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // Example: a response without "trainerDetails" clears only bits 0, 1 and 3, giving
        // 0xfffffff4. Bit 2 stays set, so the default-argument constructor creates a new empty
        // TrainerDetail. An explicit "trainerDetails": null clears the bit and keeps the property
        // null.
        return if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            TrainerSession(
                categories = categories,
                message = message,
                trainerDetails = trainerDetails,
                trainnerSessions = trainnerSessions
            )
        } else {
            val localConstructor: Constructor<TrainerSession> = this.constructorRef ?:
                    TrainerSession::class.java.getDeclaredConstructor(List::class.java,
                    String::class.java, TrainerDetail::class.java, List::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                categories,
                message,
                trainerDetails,
                trainnerSessions,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws, but the properties themselves may be null and are passed to their
     * adapters as they are.
     */
    override fun toJson(writer: JsonWriter, value: TrainerSession?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        listOfProCategoryAdapter.toJson(writer, value.categories)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("trainerDetails")
        trainerDetailAdapter.toJson(writer, value.trainerDetails)
        writer.name("trainnerSessions")
        listOfFeaturedSessionAdapter.toJson(writer, value.trainnerSessions)
        writer.endObject()
    }
}
