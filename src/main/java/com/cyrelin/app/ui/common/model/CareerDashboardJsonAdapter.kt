/*
 * Reads and writes CareerDashboard as a JSON object with four integer keys, using one nullable Int
 * adapter for all of them. fromJson clears one mask bit for each key it sees. When all four were
 * seen it calls the constructor directly. Otherwise it calls the constructor that takes the mask,
 * which is found by reflection once and kept in cachedConstructor, so absent keys take their
 * declared defaults. toJson writes the four keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CareerDashboardJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CareerDashboard>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "level_completed",
        "proplayer_unlocked",
        "session_completed",
        "total_points"
    )

    /**
     * javaObjectType requests the boxed Integer, so this adapter accepts a JSON null and returns
     * null instead of throwing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "levelCompleted")

    override fun toString(): String = "GeneratedJsonAdapter(CareerDashboard)"

    override fun fromJson(reader: JsonReader): CareerDashboard {
        var levelCompleted: Int? = null
        var proplayerUnlocked: Int? = null
        var sessionCompleted: Int? = null
        var totalPoints: Int? = null
        // One bit per property; a bit is cleared once that property has been read
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null is stored as null and still clears the bit, so
                    // {"level_completed": null} gives null, while an absent key gives the default
                    // 0.
                    levelCompleted = nullableIntAdapter.fromJson(reader)
                    mask = mask and -2
                }

                1 -> {
                    proplayerUnlocked = nullableIntAdapter.fromJson(reader)
                    mask = mask and -3
                }

                2 -> {
                    sessionCompleted = nullableIntAdapter.fromJson(reader)
                    mask = mask and -5
                }

                3 -> {
                    totalPoints = nullableIntAdapter.fromJson(reader)
                    mask = mask and -9
                }
            }
        }
        reader.endObject()
        // -16 leaves only bits 0 to 3 clear, meaning all four keys were present.
        return if (mask == -16) {
            CareerDashboard(
                levelCompleted = levelCompleted,
                proplayerUnlocked = proplayerUnlocked,
                sessionCompleted = sessionCompleted,
                totalPoints = totalPoints
            )
        } else {
            // Some properties are missing: let the synthetic constructor apply their defaults
            var localConstructor = cachedConstructor
            if (localConstructor == null) {
                // Boxed Integer for the four nullable parameters, then a primitive int for the
                // mask and the marker type; the list must match the target constructor exactly.
                val constructorParameterTypes = arrayOf<Class<*>?>(
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                localConstructor = CareerDashboard::class.java.getDeclaredConstructor(*constructorParameterTypes)
                cachedConstructor = localConstructor
            }
            // Locals still null are acceptable here because every property parameter is boxed; the
            // bits still set in mask tell the constructor to use defaults for them.
            val args = arrayOfNulls<Any>(6)
            args[0] = levelCompleted
            args[1] = proplayerUnlocked
            args[2] = sessionCompleted
            args[3] = totalPoints
            args[4] = mask
            args[5] = null
            localConstructor!!.newInstance(*args)
        }
    }

    /**
     * Volatile so that other threads see the constructor once it is stored.
     */
    @Volatile
    private var cachedConstructor: Constructor<CareerDashboard>? = null

    override fun toJson(writer: JsonWriter, value: CareerDashboard?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("level_completed")
        nullableIntAdapter.toJson(writer, value.levelCompleted)
        writer.name("proplayer_unlocked")
        nullableIntAdapter.toJson(writer, value.proplayerUnlocked)
        writer.name("session_completed")
        nullableIntAdapter.toJson(writer, value.sessionCompleted)
        writer.name("total_points")
        nullableIntAdapter.toJson(writer, value.totalPoints)
        writer.endObject()
    }
}
