/*
 * Converts between a JSON object and a RoundData using one shared String adapter for all four
 * fields. fromJson clears one mask bit for each key it sees. It builds the object directly when
 * all four keys are present, and otherwise through a cached reflective constructor that fills the
 * missing fields with their empty-string defaults. toJson writes the snake_case key names back.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoundDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoundData>() {
    /**
     * The JSON names use underscores while the properties do not; the position of each name here
     * must match its when branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("player1", "player1_image", "player2", "player2_image")

    /**
     * This single String adapter serves all four properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "player1")

    @Volatile
    private var constructorRef: Constructor<RoundData>? = null

    override fun fromJson(reader: JsonReader): RoundData {
        reader.beginObject()
        // Starts as all ones; reading a key clears its bit, so any bit still set marks a missing
        // field.
        var mask0 = -1
        var player1: String? = null
        var player1Image: String? = null
        var player2: String? = null
        var player2Image: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    player1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("player1",
                        "player1", reader)
                    mask0 = mask0 and 0x000001.inv()
                }
                1 -> {
                    // The error reports both names, player1Image and player1_image, because they
                    // differ.
                    player1Image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("player1Image",
                        "player1_image", reader)
                    mask0 = mask0 and 0x000002.inv()
                }
                2 -> {
                    player2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("player2", "player2",
                        reader)
                    mask0 = mask0 and 0x000004.inv()
                }
                3 -> {
                    player2Image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("player2Image",
                        "player2_image", reader)
                    mask0 = mask0 and 0x000008.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only when the four low bits are all cleared (0xfffffff0) can the primary constructor be
        // called with every value present.
        return if (mask0 == 0xfffffff0.toInt()) {
            RoundData(
                player1!!,
                player1Image!!,
                player2!!,
                player2Image!!,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: RoundData::class.java.getDeclaredConstructor(String::class.java,String::class.java,String::class.java, String::class.java,Int::class.java,Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // Example: if only player1 arrives, mask0 is 0xfffffffe, so player1Image, player2 and
            // player2Image take their "" defaults while player1 keeps the parsed value.
            localConstructor.newInstance(
                player1,
                player1Image,
                player2,
                player2Image,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RoundData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("player1")
        stringAdapter.toJson(writer, value_.player1)

        // Output uses the JSON key names, so a RoundData round-trips through these same keys.
        writer.name("player1_image")
        stringAdapter.toJson(writer, value_.player1Image)

        writer.name("player2")
        stringAdapter.toJson(writer, value_.player2)

        writer.name("player2_image")
        stringAdapter.toJson(writer, value_.player2Image)

        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("RoundData")
        append(')')
    }
}
