/*
 * Converts between a JSON object with dashboard, data and message keys and a FunctionalModel.
 * fromJson decodes each value through a nested adapter and records in a bit mask which keys
 * arrived. It builds the result with the plain constructor when all three keys are present.
 * Otherwise it uses the Kotlin default-argument constructor, found by reflection and cached.
 * toJson writes all three keys in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FunctionalModelJsonAdapter(moshi: Moshi) : JsonAdapter<FunctionalModel>() {
    /**
     * Positions here (0 dashboard, 1 data, 2 message) select the when branches and the mask bits
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dashboard", "data", "message")

    private val functionalDashboardAdapter: JsonAdapter<FunctionalDashboard> = moshi.adapter<FunctionalDashboard>(FunctionalDashboard::class.java,
            emptySet(), "functionalDashboard")

    /**
     * Obtained from moshi, so each list entry is decoded by whatever adapter moshi holds for
     * Functional.
     */
    private val functionalAdapter: JsonAdapter<List<Functional>> =
            moshi.adapter<List<Functional>>(Types.newParameterizedType(List::class.java, Functional::class.java),
                    emptySet(), "functional")

    private val messageAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "message")

    /**
     * Filled on first use by the default-argument path and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<FunctionalModel>? = null

    override fun fromJson(reader: JsonReader): FunctionalModel {
        // These locals can start as null because every constructor parameter is a reference type.
        // For an absent key, the default-argument constructor ignores the passed value.
        var functionalDashboard: FunctionalDashboard? = null
        var functional: List<Functional>? = null
        var message: String? = null
        // Each bit still set marks a property that was absent and takes its default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here; the default dashboard is used only when the key is
                    // missing entirely.
                    functionalDashboard = functionalDashboardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("functionalDashboard", "dashboard", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    functional = functionalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("functional", "data", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 were all cleared, so all three keys were present.
        if (mask0 == 0xfffffff8.toInt()) {
            return FunctionalModel(
                    functionalDashboard = functionalDashboard as FunctionalDashboard,
                    functional = functional as List<Functional>,
                    message = message as String
            )
        } else {
            // Example: {"data":[]} leaves mask0 at 0xfffffffd, so bits 0 and 2 stay set. The
            // result gets FunctionalDashboard() and an empty message alongside the parsed empty
            // list.
            val localConstructor: Constructor<FunctionalModel> = this.constructorRef
                    ?: FunctionalModel::class.java.getDeclaredConstructor(FunctionalDashboard::class.java,
                            List::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    functionalDashboard,
                    functional,
                    message,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Always writes all three keys, so the output reads back without defaults.
     */
    override fun toJson(writer: JsonWriter, value_: FunctionalModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dashboard")
        functionalDashboardAdapter.toJson(writer, value_.functionalDashboard)

        writer.name("data")
        functionalAdapter.toJson(writer, value_.functional)

        writer.name("message")
        messageAdapter.toJson(writer, value_.message)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FunctionalModel)"
}
