/*
 * Converts ZaldaNixFilterModel to and from JSON with Moshi. fromJson reads five known keys into
 * nullable locals, skips any other key, and calls the constructor, so an absent key becomes null
 * rather than a default. Three list adapters come from Moshi for the element types Type, Topic and
 * Position, and one String adapter handles the message. The same Type list adapter serves both
 * "type" and "formats". toJson writes the five keys in the same order they are matched.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ZaldaNixFilterModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZaldaNixFilterModel>() {
    /**
     * Key indexes 0 to 4 match the when branches in fromJson; changing the order here changes
     * which property each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
        "formats", "topics", "positions", "message")

    /**
     * Reused for both the "type" and "formats" keys because both hold List<Type>.
     */
    private val typesAdapter: JsonAdapter<List<Type>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Type::class.java), emptySet(), "type")

    private val topicsAdapter: JsonAdapter<List<Topic>?> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Topic::class.java), emptySet(), "topics")

    private val positionsAdapter: JsonAdapter<List<Position>?> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Position::class.java), emptySet(), "positions")

    private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("ZaldaNixFilterModel")
            append(')')
        }

    override fun fromJson(reader: JsonReader): ZaldaNixFilterModel? {
        var localReader = reader
        var type: List<Type>? = null
        var formats: List<Type>? = null
        var topics: List<Topic>? = null
        var positions: List<Position>? = null
        var message: String? = null
        localReader.beginObject()
        while (localReader.hasNext()) {
            when (localReader.selectName(options)) {
                // Keys 0 and 1 go through the same adapter but into separate locals, so type and
                // formats stay independent.
                0 -> type = typesAdapter.fromJson(localReader)

                1 -> formats = typesAdapter.fromJson(localReader)

                2 -> topics = topicsAdapter.fromJson(localReader)

                3 -> positions = positionsAdapter.fromJson(localReader)

                4 -> message = messageAdapter.fromJson(localReader)

                -1 -> {
                    // Skipping the name and then the value consumes the whole unknown entry, so
                    // parsing resumes at the next key.
                    localReader.skipName()
                    localReader.skipValue()
                }
            }
        }
        localReader.endObject()
        // Absent keys reach the constructor as explicit nulls, which matches the declared null
        // defaults of ZaldaNixFilterModel.
        return ZaldaNixFilterModel(
            type = type,
            formats = formats,
            topics = topics,
            positions = positions,
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, value: ZaldaNixFilterModel?) {
        var localWriter = writer
        // Throws on a null model; a nullSafe wrapper is needed to write JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        localWriter.beginObject()
        localWriter.name("type")
        // formats below is written through the same adapter, so both lists serialize element by
        // element through the Type adapter Moshi supplies.
        typesAdapter.toJson(localWriter, value.type)
        localWriter.name("formats")
        typesAdapter.toJson(localWriter, value.formats)
        localWriter.name("topics")
        topicsAdapter.toJson(localWriter, value.topics)
        localWriter.name("positions")
        positionsAdapter.toJson(localWriter, value.positions)
        localWriter.name("message")
        messageAdapter.toJson(localWriter, value.message)

        localWriter.endObject()
    }
}
