/*
 * Converts ProTestingModel to and from a JSON object with the keys dashboard, data and message.
 * One String adapter handles both dashboard and message, and a list adapter reads each element of
 * data with the adapter Moshi resolves for ProTesting. fromJson tracks the keys it sees in mask0.
 * It picks the plain constructor when all three keys were present, or otherwise a cached
 * reflective constructor that leaves the missing ones at their null defaults.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProTestingModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProTestingModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "dashboard", "data",
        "message",
    )

    /**
     * Used for both dashboard and message, since both are String?.
     */
    private val dashboardAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "dashboard",
    )

    private val dataAdapter: JsonAdapter<List<ProTesting>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ProTesting::class.java,
        ),
        emptySet(), "data",
    )

    @Volatile
    private var constructorRef:
        Constructor<ProTestingModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ProTestingModel)"

    override fun fromJson(reader: JsonReader): ProTestingModel {
        var dashboard: String? = null
        var data: List<ProTesting>? = null
        var message: String? = null
        // Bits 1, 2 and 4 are cleared as dashboard, data and message are read, and any key not
        // read leaves its bit set.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dashboard = dashboardAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    data = dataAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    message = dashboardAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means the three low bits were all cleared. For example, a body with only data
        // gives 0xfffffffd, so the constructor defaults dashboard and message.
        if (mask0 == 0xfffffff8.toInt()) {

            return ProTestingModel(
                dashboard = dashboard,
                data = data,
                message = message,
            )
        } else {
            // Looked up once and cached in constructorRef; the parameter types are String, List,
            // String, the int mask and the marker, in that order.
            val localConstructor: Constructor<ProTestingModel> =
                this.constructorRef ?:
                    ProTestingModel::class.java.getDeclaredConstructor(
                        String::class.java, List::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                dashboard,
                data,
                message,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ProTestingModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the three keys in the same order as options.
        writer.beginObject()
        writer.name("dashboard")
        dashboardAdapter.toJson(writer, value.dashboard)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("message")
        dashboardAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
