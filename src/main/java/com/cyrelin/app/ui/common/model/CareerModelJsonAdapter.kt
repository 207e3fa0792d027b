/*
 * Converts CareerModel to and from a JSON object whose keys sessions, dashboard and message hold
 * its careers, careerDashboard and message properties. fromJson matches keys through options and
 * reads each value with the delegate adapter for its type. It also records in a bit mask which
 * keys appeared. toJson writes the three keys back in that fixed order. When all three keys were
 * read the model is built directly; otherwise a reflective constructor is looked up once, cached
 * in constructorRef, and given the mask.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CareerModelJsonAdapter(moshi: Moshi) : JsonAdapter<CareerModel>() {
    /**
     * The index order here fixes which when branch and which mask bit belong to each key: sessions
     * is 0 and bit 0, dashboard is 1 and bit 1, message is 2 and bit 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sessions", "dashboard", "message")
    private val careersAdapter: JsonAdapter<List<Career>> = moshi.adapter(Types.newParameterizedType(List::class.java, Career::class.java), emptySet(), "careers")
    private val careerDashboardAdapter: JsonAdapter<CareerDashboard> = moshi.adapter(CareerDashboard::class.java, emptySet(), "careerDashboard")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")
    /**
     * Set lazily inside fromJson; two threads may both look it up, but they store equivalent
     * constructors, so the race only costs a repeated lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CareerModel>? = null
    override fun toString(): String = "GeneratedJsonAdapter(CareerModel)"
    override fun fromJson(reader: JsonReader): CareerModel {
        var careersVal: List<Career>? = null
        var careerDashboardVal: CareerDashboard? = null
        var messageVal: String? = null
        reader.beginObject()
        // All bits start set, and each key read clears its own bit, so a bit still set means that
        // property was absent. A repeated key overwrites the earlier value and clears the same bit
        // again.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // A JSON null is rejected with an exception naming both the property and the
                    // key, rather than falling back to a default.
                    careersVal = careersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("careers", "sessions", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    careerDashboardVal = careerDashboardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("careerDashboard", "dashboard", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    messageVal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Example: with sessions and dashboard present but message missing, bit 2 stays set, so
        // mask is 0xfffffffc and the else branch runs.
        if (mask == 0xfffffff8.toInt()) {
            // These casts cannot fail, because every branch that clears a bit also throws on null;
            // all bits clear means all three values are non-null.
            val careersRef = careersVal as List<Career>
            val careerDashboardRef = careerDashboardVal as CareerDashboard
            return CareerModel(
                careers = careersRef,
                careerDashboard = careerDashboardRef,
                message = messageVal as String
            )
        } else {
            // Some properties were absent: the synthetic constructor fills in their defaults from the mask.
            val constructorRef = this.constructorRef ?: CareerModel::class.java.getDeclaredConstructor(List::class.java, CareerDashboard::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            val instanceRef = constructorRef.newInstance(careersVal, careerDashboardVal, messageVal, mask, null)
            return instanceRef
        }
    }

    override fun toJson(writer: JsonWriter, value_: CareerModel?) {
        val value: CareerModel = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("sessions")
        careersAdapter.toJson(writer, value.careers)
        writer.name("dashboard")
        careerDashboardAdapter.toJson(writer, value.careerDashboard)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
