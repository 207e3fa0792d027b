/*
 * Converts between JSON and IDPPlanModel, a wrapper holding a list of IDPPlan under data, a
 * message string and an integer status. The list adapter comes from Moshi, so each element is
 * decoded by whatever adapter Moshi resolves for IDPPlan. Reading tracks present keys in a bit
 * mask and builds the object directly when all three appear; otherwise it uses the cached
 * default-argument constructor. Writing emits the three keys in that order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName")
public class IDPPlanModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IDPPlanModel>() {
    /**
     * Indexes 0, 1 and 2 here must match the when branches and the bits 1, 2 and 4 cleared in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "status")

    private val listOfIDPPlanAdapter: JsonAdapter<List<IDPPlan>?> = moshi.adapter(Types.newParameterizedType(List::class.java, IDPPlan::class.java), emptySet(),
            "data")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "message")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "status")

    @Volatile
    private var constructorRef: Constructor<IDPPlanModel>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("IDPPlanModel").append(')')
    }

    override fun fromJson(reader: JsonReader): IDPPlanModel {
        var data: List<IDPPlan>? = null
        var message: String? = null
        var status: Int? = null
        // Each key read clears its bit, even for a JSON null; all three present leaves 0xfffffff8,
        // which is -1 with the low three bits cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = listOfIDPPlanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    status = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffff8.toInt()) {
            IDPPlanModel(data = data, message = message, status = status)
        } else {
            // A missing key leaves its bit set, which the default-argument constructor treats as
            // use the declared default; e.g. only status present gives 0xfffffffb, with bits 0 and
            // 1 set, so data and message take defaults.
            val localConstructorRef = constructorRef
            val constructor: Constructor<IDPPlanModel> = localConstructorRef ?: IDPPlanModel::class.java.getDeclaredConstructor(List::class.java,
                String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            constructor.newInstance(data, message, status, mask0, null)
        }
    }

    /**
     * A null model throws; callers must wrap the adapter with nullSafe to write one.
     */
    override fun toJson(writer: JsonWriter, value_: IDPPlanModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfIDPPlanAdapter.toJson(writer, value_.data)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
