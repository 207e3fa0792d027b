/*
 * Reads and writes a ChallengeModel as a JSON object with the keys data, message, nextPage, page,
 * status and totalCounts. fromJson matches each key to its index in options, decodes the value
 * with the adapter for its type and clears one mask bit per key seen. A fully cleared mask goes to
 * the plain constructor, and any other mask goes to a reflective constructor cached in
 * constructorRef. toJson writes all six keys back in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChallengeModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChallengeModel>() {
    /**
     * Key order fixes the index that each when branch and mask bit uses, from data as index 0 and
     * bit 0 through totalCounts as index 5 and bit 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "nextPage",
        "page", "status", "totalCounts")

    private val nullableListOfChallengeAdapter: JsonAdapter<List<Challenge>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Challenge::class.java),
        emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    /**
     * One instance serves nextPage, page, status and totalCounts, since they share the boxed Int
     * type and carry no qualifier annotations.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "nextPage")

    /**
     * Filled on the first fromJson call that misses a key and reused after that; concurrent first
     * calls may each look it up, and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ChallengeModel>? = null

    override fun fromJson(reader: JsonReader): ChallengeModel {
        var data: List<Challenge>? = null
        var message: String? = null
        var nextPage: Int? = null
        var page: Int? = null
        var status: Int? = null
        var totalCounts: Int? = null
        // Starts with every bit set, and bit n is cleared when the key at index n appears, even
        // with an explicit null, so a JSON null replaces any default for that field.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = nullableListOfChallengeAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    nextPage = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    page = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    totalCounts = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 has bits 0 through 5 clear, so it matches only when every key arrived; an
        // object holding just data and status leaves mask at 0xffffffee and takes the else branch.
        if (mask == 0xffffffc0.toInt()) {
            return ChallengeModel(
                data = data,
                message = message,
                nextPage = nextPage,
                page = page,
                status = status,
                totalCounts = totalCounts
            )
        } else {
            // The six property types are followed by the int mask and the marker that Kotlin's
            // default-argument constructor takes; each parameter whose mask bit is still set gets
            // its default.
            val localConstructor: Constructor<ChallengeModel>? = this.constructorRef ?: 
                ChallengeModel::class.java.getDeclaredConstructor(
                    List::class.java, String::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            return localConstructor!!.newInstance(
                data,
                message,
                nextPage,
                page,
                status,
                totalCounts,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ChallengeModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfChallengeAdapter.toJson(writer, value.data)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("nextPage")
        nullableIntAdapter.toJson(writer, value.nextPage)
        writer.name("page")
        nullableIntAdapter.toJson(writer, value.page)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.name("totalCounts")
        nullableIntAdapter.toJson(writer, value.totalCounts)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChallengeModel)"
}
