/*
 * Reads and writes CoachPlayer as a JSON object whose snake_case keys "player_id", "team_name" and
 * "username" map to playerId, teamName and username. fromJson marks the keys it sees in a bitmask.
 * If any key is missing, it calls a cached reflective constructor, the variant that lets Kotlin
 * supply defaults. toJson always writes the three keys in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoachPlayerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoachPlayer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("player_id", "team_name",
        "username")

    private val playerIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "playerId")

    /**
     * This one string adapter serves both team_name and username.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "teamName")

    @Volatile
    private var constructorRef: Constructor<CoachPlayer>? = null

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("CoachPlayer").append(')')
        }

    override fun fromJson(reader: JsonReader): CoachPlayer {
        var playerId: Int? = null
        var teamName: String? = null
        var username: String? = null
        // Bits 0, 1 and 2 start set and are cleared when player_id, team_name or username is read.
        // A JSON null still clears its bit, so it yields null rather than the default.
        var `_mask0` = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    playerId = playerIdAdapter.fromJson(reader)
                    `_mask0` = `_mask0` and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    teamName = stringAdapter.fromJson(reader)
                    `_mask0` = `_mask0` and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    username = stringAdapter.fromJson(reader)
                    `_mask0` = `_mask0` and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with only username gives -1 & ~4 = 0xFFFFFFFB, so bits 0 and 1 stay
        // set and playerId and teamName take their defaults through the else branch.
        if (`_mask0` == 0xFFFFFFF8.toInt()) {
            return CoachPlayer(
                playerId = playerId,
                teamName = teamName,
                username = username
            )
        } else {
            var localConstructor: Constructor<CoachPlayer>? = this.constructorRef
            if (localConstructor == null) {
                // Fetched on the first partial object and stored in the volatile constructorRef.
                // newInstance then takes the mask in the int slot and null for the marker
                // parameter.
                localConstructor = CoachPlayer::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            return localConstructor!!.newInstance(
                playerId,
                teamName,
                username,
                `_mask0`,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CoachPlayer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("player_id")
        // A null property still gets its key written here, and the writer's serializeNulls setting
        // decides whether the name and null are emitted or dropped.
        playerIdAdapter.toJson(writer, value_.playerId)
        writer.name("team_name")
        stringAdapter.toJson(writer, value_.teamName)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.endObject()
    }
}
