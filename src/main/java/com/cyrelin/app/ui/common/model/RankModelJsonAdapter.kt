/*
 * Reads and writes the paged ranking response, mapping the JSON key data to the ranks list and
 * handling nested Rank and LoggedInUserData objects through adapters from the same Moshi instance.
 * Every field here is non-null, so a JSON null for any known key throws at once, naming both the
 * property and the key. Missing keys are allowed and tracked in a seven-bit mask. The mask chooses
 * between the primary constructor and a cached defaults constructor, so the options order, mask
 * bits and constructor parameters must stay aligned.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RankModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RankModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "loggedInUserData",
        "message", "nextPage", "page", "status", "totalCounts")

    /**
     * Built as a parameterized List<Rank> type so that Moshi resolves Rank's adapter for each
     * element.
     */
    private val listOfRankAdapter: JsonAdapter<List<Rank>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Rank::class.java),
        emptySet(), "ranks")

    private val loggedInUserDataAdapter: JsonAdapter<LoggedInUserData> =
        moshi.adapter(LoggedInUserData::class.java, emptySet(), "loggedInUserData")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "message")

    /**
     * One primitive Int adapter is shared by nextPage, page, status and totalCounts.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "nextPage")

    @Volatile
    private var constructorRef: Constructor<RankModel>? = null

    override fun fromJson(reader: JsonReader): RankModel {
        var mask = -1
        var ranks: List<Rank>? = null
        var loggedInUserData: LoggedInUserData? = null
        var message: String? = null
        // Zero only seeds these locals; a missing key still takes RankModel's own default through
        // its mask bit.
        var nextPage = 0
        var page = 0
        var status = 0
        var totalCounts = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ranks = listOfRankAdapter.fromJson(reader)
                    // A null here throws instead of being stored, so ranks is non-null whenever
                    // bit 0x1 is cleared.
                    if (ranks == null) {
                        throw Util.unexpectedNull("ranks", "data", reader)
                    }
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    loggedInUserData = loggedInUserDataAdapter.fromJson(reader)
                    if (loggedInUserData == null) {
                        throw Util.unexpectedNull("loggedInUserData", "loggedInUserData", reader)
                    }
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    message = stringAdapter.fromJson(reader)
                    if (message == null) {
                        throw Util.unexpectedNull("message", "message", reader)
                    }
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    // fromJson returns a nullable value, so the elvis raises unexpectedNull on a
                    // JSON null.
                    nextPage = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("nextPage", "nextPage", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    page = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("page", "page", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    status = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    totalCounts = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalCounts", "totalCounts", reader)
                    mask = mask and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF80 means all seven bits were cleared, so the casts below cannot fail, because
        // each cleared bit guarantees a non-null value. With page missing, the mask ends as
        // 0xFFFFFF90 and the defaults constructor runs.
        return if (mask == 0xFFFFFF80.toInt()) {
            RankModel(
                ranks = ranks as List<Rank>,
                loggedInUserData = loggedInUserData as LoggedInUserData,
                message = message as String,
                nextPage = nextPage,
                page = page,
                status = status,
                totalCounts = totalCounts
            )
        } else {
            // The parameters are the three object types, the four Int fields, the Int mask and the
            // defaults marker.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: RankModel::class.java.getDeclaredConstructor(
                List::class.java, LoggedInUserData::class.java, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
                }
            // ranks, loggedInUserData or message can be null here only while their mask bit is
            // still set, which leaves the constructor to supply the default.
            localConstructor.newInstance(
                ranks,
                loggedInUserData,
                message,
                nextPage,
                page,
                status,
                totalCounts,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RankModel?) {
        // Null input is rejected; wrap the adapter with nullSafe for nullable output.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The list is written under data, mirroring the mapping used when reading.
        writer.name("data")
        listOfRankAdapter.toJson(writer, value.ranks)
        writer.name("loggedInUserData")
        loggedInUserDataAdapter.toJson(writer, value.loggedInUserData)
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

    /**
     * Yields GeneratedJsonAdapter(RankModel).
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("RankModel")
        append(')')
    }
}
