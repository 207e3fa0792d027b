/*
 * Converts TournamentRequest to and from a JSON object with the keys type and info_id, skipping
 * any other key when reading. fromJson records in a bit mask whether type was read and always
 * requires info_id. With type present it calls the primary constructor. Otherwise it calls a
 * defaults constructor, found by reflection once and cached, so type gets its default. toJson
 * always writes both keys.
 */
package com.cyrelin.app.ui.home.train.career.tournament

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TournamentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TournamentRequest>() {
    /**
     * selectName returns the index in this list (0 for type, 1 for info_id) or -1 for other keys,
     * so the when branches below must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "info_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(),
        "type"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!, emptySet(),
        "id"
    )

    /**
     * Shared across threads: a concurrent first read may look the constructor up twice, and both
     * results are usable.
     */
    @Volatile
    private var constructorRef: Constructor<TournamentRequest>? = null

    override fun fromJson(reader: JsonReader): TournamentRequest {
        reader.beginObject()
        var type: String? = null
        var id: Int? = null
        // Bit 0 is cleared once "type" has been read; a set bit makes the constructor use its default
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for type throws here rather than falling back to the
                    // default.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "info_id", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with only bit 0 cleared, so type was read. Example: {"info_id":7} leaves -1 and
        // takes the else branch, yielding type "tournament_rounds".
        if (mask0 == -2) {
            return TournamentRequest(
                type = type as String,
                id = id ?: throw Util.missingProperty("id", "info_id", reader)
            )
        } else {
            // The defaults constructor takes the fields, then the mask, then a marker; set mask
            // bits pick the default for that parameter.
            val localConstructor: Constructor<TournamentRequest> = this.constructorRef
                ?: TournamentRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // info_id has no default, so a missing one throws on this path as well.
            return localConstructor.newInstance(
                type,
                id ?: throw Util.missingProperty("id", "info_id", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TournamentRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("info_id")
        // Both keys are written even when type still holds its default.
        intAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "TournamentRequest" + ")")
}
