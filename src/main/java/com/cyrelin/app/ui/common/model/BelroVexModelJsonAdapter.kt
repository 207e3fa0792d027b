package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BelroVexModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BelroVexModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dashboard", "data", "message")

    private val nullableListOfAnyAdapter: JsonAdapter<List<Any>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(), "dashboard")

    private val nullableListOfBelroVexAdapter: JsonAdapter<List<BelroVex>?> = moshi.adapter(Types.newParameterizedType(List::class.java, BelroVex::class.java), emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<BelroVexModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BelroVexModel)"

    override fun fromJson(reader: JsonReader): BelroVexModel {
        var dashboard: List<Any>? = null
        var data: List<BelroVex>? = null
        var message: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dashboard = nullableListOfAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    data = nullableListOfBelroVexAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffff8.toInt()) {
            return BelroVexModel(
                dashboard = dashboard,
                data = data,
                message = message
            )
        }
        val localConstructor: Constructor<BelroVexModel> = this.constructorRef ?: BelroVexModel::class.java.getDeclaredConstructor(
            List::class.java, List::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(dashboard, data, message, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: BelroVexModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dashboard")
        nullableListOfAnyAdapter.toJson(writer, value_.dashboard)
        writer.name("data")
        nullableListOfBelroVexAdapter.toJson(writer, value_.data)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
