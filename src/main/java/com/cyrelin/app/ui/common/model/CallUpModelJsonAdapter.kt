/*
 * Converts CallUpModel to and from a JSON object with the keys data, message, status,
 * substituteData and totalCounts, using Moshi adapters built once in the constructor. fromJson
 * reads the keys in any order into locals and records which ones arrived in a bit mask. When all
 * five arrive it calls the plain constructor. Otherwise it uses reflection to call the constructor
 * that takes the mask, so absent properties get their declared defaults; that constructor is
 * looked up on first need and kept in cachedConstructor. toJson writes all five keys in the order
 * of options.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CallUpModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CallUpModel>() {

    /**
     * The order matters: selectName returns a key's index here, and index n picks a when branch
     * and clears mask bit n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "message",
        "status",
        "substituteData",
        "totalCounts"
    )

    /**
     * Shared by the data and substituteData keys; the JSON key data fills the property fields.
     */
    private val rankListAdapter: JsonAdapter<List<Rank>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Rank::class.java), emptySet(), "fields")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

    override fun toString(): String = "GeneratedJsonAdapter(CallUpModel)"

    override fun fromJson(reader: JsonReader): CallUpModel {
        var fields: List<Rank>? = null
        var message: String? = null
        // Starts at 0, not null, so that an absent status can still be passed reflectively to an
        // int parameter, which rejects null; the set mask bit makes the constructor ignore this 0.
        var status: Int? = 0
        var substituteData: List<Rank>? = null
        var totalCounts: Int? = 0
        // One bit per property; a bit is cleared once that property has been read
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for any of the five keys throws a JsonDataException naming the
                    // property and the key; a repeated key overwrites the earlier value.
                    fields = rankListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fields",
                        "data",
                        reader
                    )
                    mask = mask and -2
                }

                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message",
                        "message",
                        reader
                    )
                    mask = mask and -3
                }

                2 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader
                    )
                    mask = mask and -5
                }

                3 -> {
                    substituteData = rankListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "substituteData",
                        "substituteData",
                        reader
                    )
                    mask = mask and -9
                }

                4 -> {
                    totalCounts = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "totalCounts",
                        "totalCounts",
                        reader
                    )
                    mask = mask and -17
                }
            }
        }
        reader.endObject()
        // -32 has only bits 0 to 4 clear, so all five keys were read. Example: with only data and
        // message present, mask is -1 and -2 and -3 = -4, bits 2 to 4 stay set, and the else
        // branch runs.
        return if (mask == -32) {
            CallUpModel(
                fields = fields as List<Rank>,
                message = message as String,
                status = status!!,
                substituteData = substituteData as List<Rank>,
                totalCounts = totalCounts!!
            )
        } else {
            // Some properties are missing: let the synthetic constructor apply their defaults
            var localConstructor = cachedConstructor
            if (localConstructor == null) {
                // Five property types, then the int mask, then the marker type; this order must
                // match the constructor being looked up, or getDeclaredConstructor throws
                // NoSuchMethodException.
                val constructorParameterTypes = arrayOf<Class<*>?>(
                    List::class.java,
                    String::class.java,
                    Int::class.java,
                    List::class.java,
                    Int::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                localConstructor =
                    CallUpModel::class.java.getDeclaredConstructor(*constructorParameterTypes)
                cachedConstructor = localConstructor
            }
            val args = arrayOfNulls<Any>(7)
            args[0] = fields
            args[1] = message
            args[2] = status
            args[3] = substituteData
            args[4] = totalCounts
            args[5] = mask
            // The marker slot is passed as null.
            args[6] = null
            localConstructor!!.newInstance(*args)
        }
    }

    /**
     * Volatile so that a constructor stored by one thread is seen by others; two first calls may
     * each look it up, and the last write stays.
     */
    @Volatile
    private var cachedConstructor: Constructor<CallUpModel>? = null

    override fun toJson(writer: JsonWriter, value: CallUpModel?) {
        // A null value is refused rather than written as JSON null; wrapping this adapter with
        // nullSafe() allows it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        rankListAdapter.toJson(writer, value.fields)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("substituteData")
        rankListAdapter.toJson(writer, value.substituteData)
        writer.name("totalCounts")
        intAdapter.toJson(writer, value.totalCounts)
        writer.endObject()
    }
}
