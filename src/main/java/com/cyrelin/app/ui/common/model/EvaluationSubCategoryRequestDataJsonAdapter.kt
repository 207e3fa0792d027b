/*
 * Converts between JSON objects and EvaluationSubCategoryRequestData, using one Moshi Int? adapter
 * for both the id and rating values in each direction. fromJson reads the keys in any order, skips
 * unknown ones and records in a bit mask which known keys arrived. The mask then selects the plain
 * constructor or a cached reflective defaults constructor. toJson writes id and then rating.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [EvaluationSubCategoryRequestData].
 */
public class EvaluationSubCategoryRequestDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EvaluationSubCategoryRequestData>() {
    override fun fromJson(reader: JsonReader): EvaluationSubCategoryRequestData {
        // Each recognised key clears its bit (bit 0 for id, bit 1 for rating), and any bit left
        // set marks a parameter the defaults constructor must fill.
        var _mask0 = -1
        reader.beginObject()
        var id: Int? = null
        var rating: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = idAdapter.fromJson(reader)
                    _mask0 = _mask0 and -2
                }
                1 -> {
                    // rating
                    rating = idAdapter.fromJson(reader)
                    // -3 clears bit 1; rating is read with the same adapter as id because both are
                    // Int?.
                    _mask0 = _mask0 and -3
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"id":5} only bit 0 is cleared, giving 0xfffffffd, so the reflective branch runs and
        // rating takes its declared default.
        if (_mask0 == 0xfffffffc.toInt()) {
            // Non-transient constructor parameters have all arrived.
            return EvaluationSubCategoryRequestData(
                id = id,
                rating = rating,
            )
        } else {
            // At least one parameter has an optional value, use synthetic constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EvaluationSubCategoryRequestData> = this.constructorRef ?:
                EvaluationSubCategoryRequestData::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The constructor is stored after the first lookup; the trailing Int and
                    // marker parameter types select the Kotlin defaults constructor.
                    this.constructorRef = it
                }
            return localConstructor.newInstance(
                id,
                rating,
                _mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EvaluationSubCategoryRequestData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)

        writer.name("rating")
        idAdapter.toJson(writer, value_.rating)

        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("EvaluationSubCategoryRequestData").append(')')
    }

    /**
     * Index order here must match the when branches in fromJson: id is 0 and rating is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "rating")

    private val idAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "id")

    /**
     * Volatile, so a constructor cached by one thread is seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<EvaluationSubCategoryRequestData>? = null
}
