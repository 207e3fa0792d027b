/*
 * Converts SchoolFilterModel to and from JSON objects with the keys divisions, gender, message,
 * size and states, using list and string adapters fetched from Moshi once at construction.
 * fromJson walks the object, stores each recognised value in a local and clears that key's bit in
 * a mask. When all five keys were seen, it calls the primary constructor. Otherwise it passes the
 * mask to Kotlin's synthetic defaults constructor, which it finds by reflection and caches in
 * constructorRef. toJson writes the same five keys back in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SchoolFilterModelJsonAdapter(moshi: Moshi) : JsonAdapter<SchoolFilterModel>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the when
     * branches in fromJson: divisions is 0 and states is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "divisions", "gender", "message", "size", "states"
    )

    /**
     * Shared by the divisions and size keys, since both hold lists of SchoolFilter.
     */
    private val filtersAdapter: JsonAdapter<List<SchoolFilter>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
            SchoolFilter::class.java
        ),
        emptySet(), "filters"
    )

    private val genderAdapter: JsonAdapter<List<Gender>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Gender::class.java), emptySet(), "gender")

    private val messageAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val statesAdapter: JsonAdapter<List<States>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        States::class.java), emptySet(), "states")

    override fun toString(): String = "GeneratedJsonAdapter(SchoolFilterModel)"
    override fun fromJson(reader: JsonReader): SchoolFilterModel {
        var filters: List<SchoolFilter>? = null
        var gender: List<Gender>? = null
        var message: String? = null
        var size: List<SchoolFilter>? = null
        var states: List<States>? = null

        // Starts with every bit set, and reading key i clears bit i, so a bit that is still set
        // marks a property the class default should fill.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    filters = filtersAdapter.fromJson(reader)
                    // A key given as JSON null still clears its bit, so an explicit null reaches
                    // the constructor as null while a missing key gets the class default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    gender = genderAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    message = messageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    size = filtersAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    states = statesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all five bits cleared the mask is 0xffffffe0. If only divisions and gender arrive,
        // the mask is 0xfffffffc, so the defaults path fills message, size and states.
        return if (mask0 == 0xffffffe0.toInt()) {
            // Every property was read: constructor fast path
            SchoolFilterModel(
                filters = filters,
                gender = gender,
                message = message,
                size = size,
                states = states
            )
        } else {
            // Some properties missing: the defaults constructor fills them in
            val localConstructor: Constructor<SchoolFilterModel> = this.constructorRef ?:
                SchoolFilterModel::class.java.getDeclaredConstructor(List::class.java,
                    List::class.java,String::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Arguments follow the declared parameter types: the five values, then the mask, then
            // null for the marker parameter.
            localConstructor.newInstance(
                filters,
                gender,
                message,
                size,
                states,
                mask0,
                null
            )
        }
    }
    @Volatile
    private var constructorRef: Constructor<SchoolFilterModel>? = null

    override fun toJson(writer: JsonWriter, value: SchoolFilterModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("divisions")
        filtersAdapter.toJson(writer, value.filters)
        writer.name("gender")
        genderAdapter.toJson(writer, value.gender)
        writer.name("message")
        messageAdapter.toJson(writer, value.message)
        writer.name("size")
        filtersAdapter.toJson(writer, value.size)
        writer.name("states")
        statesAdapter.toJson(writer, value.states)
        writer.endObject()
    }

}
