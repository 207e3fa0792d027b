/*
 * Reads and writes EvteBexModel with Moshi. The data list is decoded by an adapter that Moshi
 * resolves for List<EvteBex>, which delegates each element to the adapter registered for EvteBex;
 * message and the four Int fields use shared scalar adapters. As in the other adapters, fromJson
 * tracks seen keys in a mask and falls back to a cached reflective constructor when any of the six
 * keys is missing. toJson writes all six keys.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EvteBexModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EvteBexModel>() {
    /**
     * These key names are camelCase, unlike the snake_case keys of EvteBex; the index of each name
     * is its when branch and mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "nextPage",
        "page", "status", "totalCounts")

    /**
     * Types.newParameterizedType builds the List<EvteBex> type so that Moshi knows the element
     * type when it picks a collection adapter.
     */
    private val listOfEvteBexAdapter: JsonAdapter<List<EvteBex>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, EvteBex::class.java),
        emptySet(), "data")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    /**
     * Shared by nextPage, page, status and totalCounts.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "nextPage")

    @Volatile
    private var constructorRef: Constructor<EvteBexModel>? = null

    override fun fromJson(reader: JsonReader): EvteBexModel {
        var data: List<EvteBex>?
        var message: String?
        var nextPage: Int?
        var page: Int?
        var status: Int?
        var totalCounts: Int?

        reader.beginObject()

        data = null
        message = null
        nextPage = null
        page = null
        status = null
        totalCounts = null

        // Bits 0 to 5 stand for data through totalCounts, in options order.
        var mask = -1

        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> {
                    // A JSON null here gives a null list, not an empty one.
                    data = listOfEvteBexAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    nextPage = intAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    page = intAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    status = intAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    totalCounts = intAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFC0 is -1 with the low six bits cleared. A response carrying only data and
        // message leaves the mask at 0xFFFFFFFC, so the reflective branch builds the object with
        // the other four fields left null.
        return if(mask == 0xFFFFFFC0.toInt()) {
            EvteBexModel(
                data = data,
                message = message,
                nextPage = nextPage,
                page = page,
                status = status,
                totalCounts = totalCounts
            )
        } else {

            // Takes the six property types, then the Int mask and the marker slot; the result is
            // cached in constructorRef.
            val localConstructor: Constructor<EvteBexModel> = this.constructorRef
                ?: EvteBexModel::class.java.getDeclaredConstructor(
                    List::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(data, message, nextPage, page, status,
                totalCounts,mask, null);
        }

    }

    /**
     * Rejects a null model; otherwise writes data as a nested array through the list adapter,
     * followed by the five scalar keys.
     */
    override fun toJson(writer: JsonWriter, value: EvteBexModel?) {
        if(value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfEvteBexAdapter.toJson(writer, value.data)

        writer.name("message")
        stringAdapter.toJson(writer, value.message)

        writer.name("nextPage")
        intAdapter.toJson(writer, value.nextPage)

        writer.name("page")
        intAdapter.toJson(writer, value.page)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("totalCounts")
        intAdapter.toJson(writer, value.totalCounts)
        writer.endObject()

    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(EvteBexModel)"
    }
}
