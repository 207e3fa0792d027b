/*
 * Converts LearnTrainingRequest to and from a JSON object keyed "type" and "info_id", passing each
 * value to a String or Int adapter taken from the given Moshi. Reading records which keys
 * appeared. It then builds the instance directly or, when "type" is absent, through Kotlin's
 * default-argument constructor, found by reflection and cached. Writing always emits both keys.
 */
package com.cyrelin.app.ui.home.train.learn.training

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class LearnTrainingRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LearnTrainingRequest>() {
    /**
     * Index order here matches the 0 and 1 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "info_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Holds the reflected constructor between calls; concurrent first reads may each perform the
     * lookup and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LearnTrainingRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LearnTrainingRequest)"

    override fun fromJson(reader: JsonReader): LearnTrainingRequest {
        var type: String? = null
        var id: Int? = null
        // All bits set means every default is still pending; bit 0 stands for "type".
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                    // The default for "type" is not needed once it has been read
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "info_id", reader)
                }
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        @Suppress("UNCHECKED_CAST")
        return if (mask == 0xfffffffe.toInt()) {
            LearnTrainingRequest(
                type = type as String,
                id = id ?: throw missingProperty("id", "info_id", reader)
            )
        } else {
            val localConstructor: Constructor<LearnTrainingRequest> =
                this.constructorRef ?: LearnTrainingRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // For example, {"info_id": 5} leaves mask at -1 and type null, so bit 0 makes the
            // constructor substitute "session"; a missing "info_id" throws on either path.
            localConstructor.newInstance(
                type,
                id ?: throw missingProperty("id", "info_id", reader),
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LearnTrainingRequest?) {
        if (value == null) {
            // Null values are refused here; callers needing them must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("info_id")
        intAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
