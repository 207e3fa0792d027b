/*
 * Converts between JSON objects and IndividualDashboard. skills goes through a String adapter, and
 * both totals go through one shared untyped adapter. fromJson enforces that skills is non-null
 * when present and tracks the keys it sees in a three-bit mask. It then builds the object directly
 * when all keys appeared, or through the cached reflective defaults constructor otherwise. toJson
 * writes skills, total_points and total_rating in that order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class IndividualDashboardJsonAdapter(moshi: Moshi) : JsonAdapter<IndividualDashboard>() {
    private val options: JsonReader.Options = JsonReader.Options.of("skills", "total_points", "total_rating")

    private val skillsAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "skills")

    /**
     * One untyped adapter serves both totals, so each total keeps whatever JSON value type arrived
     * instead of being forced to a number.
     */
    private val objectAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "totalPoints")

    @Volatile private var cachedConstructor: Constructor<IndividualDashboard>? = null

    override fun fromJson(reader: JsonReader): IndividualDashboard {
        reader.beginObject()
        var skills: String? = null
        var totalPoints: Any? = null
        var totalRating: Any? = null
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    skills = skillsAdapter.fromJson(reader)
                    // skills is non-null in the model, so an explicit JSON null is rejected with a
                    // JsonDataException naming the field and path. A missing key only leaves bit 0
                    // set and falls back to the empty default.
                    if (skills == null) {
                        throw Util.unexpectedNull("skills", "skills", reader)
                    }
                    mask = mask and -2
                }
                1 -> {
                    // An explicit null here clears the bit, so the result holds null rather than
                    // the Any() default. A missing key keeps the default.
                    totalPoints = objectAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    totalRating = objectAdapter.fromJson(reader)
                    mask = mask and -5
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // All properties present: call the primary constructor, otherwise let the defaults constructor fill the rest.
        if (mask == -8) {
            // The cast holds because reaching -8 means the skills branch ran and passed its null
            // check.
            return IndividualDashboard(skills as String, totalPoints, totalRating)
        }

        val localConstructor = cachedConstructor
            ?: IndividualDashboard::class.java.getDeclaredConstructor(
                String::class.java,
                Any::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java,
            ).also { cachedConstructor = it }

        // With skills absent, it is still null here, and the set bit 0 makes the synthetic
        // constructor substitute the empty string.
        return localConstructor.newInstance(skills, totalPoints, totalRating, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: IndividualDashboard?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("skills")
        skillsAdapter.toJson(writer, value.skills)
        writer.name("total_points")
        objectAdapter.toJson(writer, value.totalPoints)
        writer.name("total_rating")
        objectAdapter.toJson(writer, value.totalRating)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(IndividualDashboard)"
}
