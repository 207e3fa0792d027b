/*
 * Reads and writes Answer JSON for Moshi. fromJson selects each of the three keys by index, parses
 * it with the shared Int or String adapter and clears that key's bit in a mask. It then builds the
 * object either directly or through the cached default-argument constructor. toJson writes every
 * key in a fixed order, nulls included, and rejects a null Answer.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnswerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Answer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("coach_input", "player_input", "user_answer")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "coachInput")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userAnswer")

    @Volatile
    private var constructorRef: Constructor<Answer>? = null

    override fun fromJson(reader: JsonReader): Answer {
        var coachInput: Int? = null
        var playerInput: Int? = null
        var userAnswer: String? = null
        // Bits 0 to 2 stand for coach_input, player_input and user_answer; a bit still set marks a
        // missing key whose default the synthetic constructor must supply.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    coachInput = intAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    playerInput = intAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    userAnswer = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the three low bits cleared, so every key was present. For example,
        // JSON with only user_answer leaves 0xfffffffb, so coachInput and playerInput take their
        // defaults.
        if (mask == 0xfffffff8.toInt()) {
            return Answer(
                coachInput = coachInput,
                playerInput = playerInput,
                userAnswer = userAnswer
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameters are the three fields, then the Int mask, then the marker type,
                // which is the shape Kotlin gives the synthetic constructor; the result is stored
                // for later calls.
                localConstructor = Answer::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorRef = it
                }
            }
            return localConstructor!!.newInstance(
                coachInput, playerInput, userAnswer, mask,

                /* DefaultConstructorMarker */
                null
            )
        }
    }

    @Suppress(
        "RedundantNullableReturnType",
        "SENSELESS_COMPARISON"
    )
    override fun toJson(
        writer: JsonWriter,
        value: Answer?
    ) {
        // The parameter is nullable only to match JsonAdapter; a null Answer has to be handled by
        // wrapping this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coach_input")
        intAdapter.toJson(writer, value.coachInput)
        writer.name("player_input")
        intAdapter.toJson(writer, value.playerInput)
        writer.name("user_answer")
        stringAdapter.toJson(writer, value.userAnswer)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 33) {
        append("GeneratedJsonAdapter(")
        append("Answer")
        append(')')
    }
}
