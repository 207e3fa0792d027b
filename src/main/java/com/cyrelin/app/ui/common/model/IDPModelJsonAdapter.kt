/*
 * Converts IDPModel objects to and from JSON objects with the keys data, message and status, where
 * data is parsed as a list of IDP. Reading follows the same pattern as the IDP adapter: key
 * matching by index, a bit mask of keys seen, and a cached reflective constructor used when any
 * key is missing.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "ReplaceJavaStaticMethodWithKotlinAnalog",
    "unused",
    "LocalVariableName",
    "PropertyName"
)
public class IDPModelJsonAdapter(moshi: Moshi) : JsonAdapter<IDPModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
                "data",
                "message",
                "status")

    /**
     * Built from a parameterized List<IDP> type, so each element is read by the adapter Moshi
     * resolves for IDP.
     */
    private val nullableListOfNullableIDPAdapter: JsonAdapter<List<IDP>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, IDP::class.java), emptySet(),
            "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<IDPModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(IDPModel)"

    override fun fromJson(reader: JsonReader): IDPModel {
        var data: List<IDP>? = null
        var message: String? = null
        var status: Int? = null
        // Bits 1, 2 and 4 are cleared for data, message and status. If only status arrives, mask0
        // ends as -5, and data and message are left to the constructor's defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableListOfNullableIDPAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three fields were present, so no defaults are needed
        if (mask0 == 7.inv()) {
            return IDPModel(data, message, status)
        } else {
            // The lookup asks for parameters MutableList, String and Integer, then the int mask
            // and the marker. The result is cached in constructorRef for later calls.
            val constructServe = constructorRef ?: IDPModel::class.java.getDeclaredConstructor(MutableList::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return constructServe.newInstance(
                data,
                message,
                status,
                mask0,
            null)
        }
    }

    /**
     * As in the IDP adapter, a null value throws. The list goes through the list adapter, so each
     * element is encoded by whatever adapter Moshi resolves for IDP.
     */
    override fun toJson(writer: JsonWriter, value: IDPModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfNullableIDPAdapter.toJson(writer, value.data)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
