/*
 * Converts a paged response wrapper, TeamResourceModel, to and from JSON with Moshi. fromJson
 * reads six known keys into nullable locals, skips any other key, and builds the model through its
 * constructor. No defaults mask is used, so a missing key becomes null. The list under "data" is
 * parsed element by element through the TeamResource adapter that Moshi supplies for the
 * parameterized list type.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TeamResourceModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TeamResourceModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data",
        "message",
        "nextPage",
        "page",
        "status",
        "totalCounts")

    /**
     * Moshi builds this list adapter from the registered TeamResource adapter, so each element
     * goes through that adapter's key matching and defaults.
     */
    private val dataAdapter: JsonAdapter<List<TeamResource>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        TeamResource::class.java), emptySet(), "data")

    private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    /**
     * One nullable Int adapter is shared by nextPage, page, status and totalCounts; a JSON null or
     * a missing key both yield null.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "nextPage")

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("TeamResourceModel")
            append(')')
        }

    override fun fromJson(reader: JsonReader): TeamResourceModel? {
        var localReader = reader
        var data: List<TeamResource>? = null
        var message: String? = null
        var nextPage: Int? = null
        var page: Int? = null
        var status: Int? = null
        var totalCounts: Int? = null
        localReader.beginObject()
        while (localReader.hasNext()) {
            when (localReader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> data = dataAdapter.fromJson(localReader)

                1 -> message = messageAdapter.fromJson(localReader)

                2 -> nextPage = intAdapter.fromJson(localReader)

                3 -> page = intAdapter.fromJson(localReader)

                4 -> status = intAdapter.fromJson(localReader)

                5 -> totalCounts = intAdapter.fromJson(localReader)

                -1 -> {
                    // Unknown keys are skipped together with their values, so new server fields do
                    // not break parsing.
                    localReader.skipName()
                    localReader.skipValue()
                }
            }
        }
        localReader.endObject()
        // Properties whose keys were absent are passed as null, replacing any default the class
        // declares.
        return TeamResourceModel(
            data = data,
            message = message,
            nextPage = nextPage,
            page = page,
            status = status,
            totalCounts = totalCounts
        )
    }

    override fun toJson(writer: JsonWriter, value: TeamResourceModel?) {
        var localWriter = writer
        // Throws on a null model; callers that need to write null must wrap the adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        localWriter.beginObject()
        localWriter.name("data")
        dataAdapter.toJson(localWriter, value.data)
        localWriter.name("message")
        messageAdapter.toJson(localWriter, value.message)
        localWriter.name("nextPage")
        intAdapter.toJson(localWriter, value.nextPage)
        localWriter.name("page")
        intAdapter.toJson(localWriter, value.page)
        localWriter.name("status")
        intAdapter.toJson(localWriter, value.status)
        localWriter.name("totalCounts")
        intAdapter.toJson(localWriter, value.totalCounts)
        localWriter.endObject()
    }
}
