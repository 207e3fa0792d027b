/*
 * Converts JSON objects to and from Plan for Moshi. fromJson matches each key against six
 * snake_case names, stores the decoded string and clears that key's bit in a mask. Once the object
 * closes, the mask decides whether Plan's constructor is called with all six values or the cached
 * defaults constructor fills in the missing ones. toJson writes all six keys in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PlanJsonAdapter(moshi: Moshi) : JsonAdapter<Plan>() {
    /**
     * A name's position in this list is both its when branch and its mask bit, so the order must
     * match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "actual_rate",
        "apple_subscription_id",
        "google_subscription_id",
        "module_type",
        "rate",
        "subscription_frequency"
    )

    /**
     * A single String adapter decodes and encodes all six fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(),"actualRate"
    )

    @Volatile
    private var constructorRef: Constructor<Plan>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Plan)"

    override fun fromJson(reader: JsonReader): Plan {
        var actualRate: String? = null
        var appleSubscriptionId: String? = null
        var googleSubscriptionId: String? = null
        var moduleType: String? = null
        var rate: String? = null
        var subscriptionFrequency: String? = null
        // Bits 0 to 5 stand for the six keys. A key that appears with JSON null still clears its
        // bit, so its field ends up null rather than the empty-string default. A missing key keeps
        // its bit and gets "". A repeated key keeps its last value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    actualRate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    appleSubscriptionId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    googleSubscriptionId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    moduleType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    rate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    subscriptionFrequency = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared. Example: a body with only "rate" clears
        // bit 4, so mask0 is 0xffffffef, and the else branch runs with the other five fields set
        // to "" by Plan's defaults.
        return if (mask0 == 0xffffffc0.toInt()) {
            Plan(
                actualRate = actualRate,
                appleSubscriptionId = appleSubscriptionId,
                googleSubscriptionId = googleSubscriptionId,
                moduleType = moduleType,
                rate = rate,
                subscriptionFrequency = subscriptionFrequency
            )
        } else {
            // The lookup takes six String parameters in Plan's declaration order, then the Int
            // mask and the marker type of Kotlin's defaults constructor. Reordering or adding Plan
            // properties requires editing this list.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Plan> = constructorRef ?: Plan::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }

            localConstructor.newInstance(
                actualRate,
                appleSubscriptionId,
                googleSubscriptionId,
                moduleType,
                rate,
                subscriptionFrequency,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Plan?) {
        // Null input throws; callers who need null must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("actual_rate")
        stringAdapter.toJson(writer, value.actualRate)
        writer.name("apple_subscription_id")
        stringAdapter.toJson(writer, value.appleSubscriptionId)
        writer.name("google_subscription_id")
        stringAdapter.toJson(writer, value.googleSubscriptionId)
        writer.name("module_type")
        stringAdapter.toJson(writer, value.moduleType)
        writer.name("rate")
        stringAdapter.toJson(writer, value.rate)
        writer.name("subscription_frequency")
        stringAdapter.toJson(writer, value.subscriptionFrequency)
        writer.endObject()
    }
}
