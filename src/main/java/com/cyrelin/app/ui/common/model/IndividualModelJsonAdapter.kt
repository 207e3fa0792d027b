/*
 * Converts JSON objects to and from IndividualModel with three keys: dashboard, data and message.
 * fromJson reads each known key into a local through its child adapter, skips unknown keys, and
 * tracks which keys it saw by clearing bits in mask0. A full set uses the normal constructor. A
 * partial set goes through a cached reflective constructor that fills the missing properties with
 * their declared defaults. The list adapter delegates each element to the Individual adapter that
 * Moshi supplies.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IndividualModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IndividualModel>() {
    /**
     * The order gives dashboard index 0, data 1 and message 2, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dashboard", "data", "message")

    private val individualDashboardAdapter: JsonAdapter<IndividualDashboard> =
            moshi.adapter(IndividualDashboard::class.java, emptySet(), "individualDashboard")

    private val individualsAdapter: JsonAdapter<List<Individual>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Individual::class.java),
            emptySet(), "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<IndividualModel>? = null

    override fun fromJson(reader: JsonReader): IndividualModel {
        // Absent keys leave these locals null. On the default path those nulls are passed but
        // ignored, because their mask bits stay set.
        var individualDashboard: IndividualDashboard? = null
        var individuals: List<Individual>? = null
        var message: String? = null
        // One bit per property; a cleared bit means the property was read from JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    individualDashboard = individualDashboardAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("individualDashboard", "dashboard", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // A JSON null under data throws instead of becoming an empty list; only a
                    // missing key yields the default.
                    individuals = individualsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                            "data", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                            "message", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with three low bits cleared. Example: an object without message gives mask0 =
        // -1 & ~0x1 & ~0x2 = -4, so the else branch runs.
        if (mask0 == -8) {
            return IndividualModel(
                    individualDashboard = individualDashboard as IndividualDashboard,
                    data = individuals as List<Individual>,
                    message = message as String
            )
        } else {
            // Missing properties take their default values through the synthetic constructor.
            val localConstructor: Constructor<IndividualModel> = this.constructorRef
                    ?: IndividualModel::class.java.getDeclaredConstructor(IndividualDashboard::class.java,
                    List::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // With mask0 = -4, only message is defaulted, to an empty string; dashboard and data
            // keep the values read.
            return localConstructor.newInstance(individualDashboard, individuals, message, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: IndividualModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dashboard")
        individualDashboardAdapter.toJson(writer, value.individualDashboard)
        writer.name("data")
        // All three keys are always written, so output from an object built with defaults still
        // contains every key.
        individualsAdapter.toJson(writer, value.data)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("IndividualModel").append(')') }
}
