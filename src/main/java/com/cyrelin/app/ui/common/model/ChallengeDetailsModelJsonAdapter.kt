/*
 * Converts ChallengeDetailsModel to and from a JSON object with keys data, message and
 * opponent_deatils. Unlike the other adapters here, fromJson makes no null checks, because all
 * three properties are nullable. A JSON null is therefore stored as null, while a key that never
 * appears keeps its bit set in mask and is left to the constructor's default. toJson writes all
 * three keys in order and hands even null properties to the delegate adapters.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChallengeDetailsModelJsonAdapter(moshi: Moshi) : JsonAdapter<ChallengeDetailsModel>() {
    /**
     * The index order ties each key to its when branch and mask bit: data is 0, message is 1,
     * opponent_deatils is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "message", "opponent_deatils")
    private val listOfChallengeAdapter: JsonAdapter<List<Challenge>> = moshi.adapter(Types.newParameterizedType(List::class.java, Challenge::class.java), emptySet(), "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")
    private val listOfChallengeUserAdapter: JsonAdapter<List<ChallengeUser>> = moshi.adapter(Types.newParameterizedType(List::class.java, ChallengeUser::class.java), emptySet(), "opponentDeatils")
    @Volatile
    private var constructorRef: Constructor<ChallengeDetailsModel>? = null
    override fun toString(): String = "GeneratedJsonAdapter(ChallengeDetailsModel)"
    override fun fromJson(reader: JsonReader): ChallengeDetailsModel {
        var dataVal: List<Challenge>? = null
        var messageVal: String? = null
        var opponentDeatilsVal: List<ChallengeUser>? = null
        reader.beginObject()
        // Each key read clears its bit, whether its value was null or not; only absent keys leave
        // bits set.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // A JSON null here clears bit 0 like any other value, so data becomes null
                    // rather than taking its default.
                    dataVal = listOfChallengeAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    messageVal = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    opponentDeatilsVal = listOfChallengeUserAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Example: a body with only message gives mask 0xfffffffd, so the reflective constructor
        // supplies defaults for data and opponentDeatils.
        if (mask == 0xfffffff8.toInt()) {
            // No casts are needed, because the constructor's parameters are nullable like the
            // locals.
            return ChallengeDetailsModel(
                data = dataVal,
                message = messageVal,
                opponentDeatils = opponentDeatilsVal
            )
        } else {
            // Some properties were absent: the synthetic constructor fills in their defaults from the mask.
            val constructorRef = this.constructorRef ?: ChallengeDetailsModel::class.java.getDeclaredConstructor(List::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the lookup's parameter order: the three values, then mask, then
            // null for the marker parameter.
            val instanceRef = constructorRef.newInstance(dataVal, messageVal, opponentDeatilsVal, mask, null)
            return instanceRef
        }
    }

    override fun toJson(writer: JsonWriter, value_: ChallengeDetailsModel?) {
        // A null model is rejected outright; only the model's properties may be null.
        val value: ChallengeDetailsModel = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        listOfChallengeAdapter.toJson(writer, value.data)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("opponent_deatils")
        listOfChallengeUserAdapter.toJson(writer, value.opponentDeatils)
        writer.endObject()
    }

}
