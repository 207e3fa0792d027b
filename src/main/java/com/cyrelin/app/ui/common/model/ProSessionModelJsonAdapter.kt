/*
 * Reads and writes ProSessionModel as a JSON object with the keys category, featured_sessions,
 * intensity and trainers, each a list handled by a list adapter obtained from Moshi once at
 * construction. fromJson matches each key by its index in options, stores the decoded list and
 * clears one bit in a mask. After the object closes, that mask decides between the plain
 * constructor and a cached reflective constructor that fills absent keys with their defaults.
 * toJson writes the four keys back in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProSessionModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProSessionModel>() {

    /**
     * Index order here is what the when branches in fromJson expect: index 0 is category and index
     * 3 is trainers, and each index's mask bit is 1 shl index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "category", "featured_sessions", "intensity", "trainers",
    )

    /**
     * Each list adapter is built from a runtime List<T> type because generic types are erased; the
     * last argument is the property name Moshi uses in its error messages.
     */
    private val categoryAdapter: JsonAdapter<List<ProCategory>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ProCategory::class.java,
        ),
        emptySet(), "category",
    )

    private val featuredSessionsAdapter: JsonAdapter<List<FeaturedSession>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            FeaturedSession::class.java,
        ),
        emptySet(), "featuredSessions",
    )

    private val intensityAdapter: JsonAdapter<List<Intensity>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Intensity::class.java,
        ),
        emptySet(), "intensity",
    )

    private val trainersAdapter: JsonAdapter<List<Trainer>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Trainer::class.java,
        ),
        emptySet(), "trainers",
    )

    @Volatile
    private var constructorRef:
        Constructor<ProSessionModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ProSessionModel)"

    override fun fromJson(reader: JsonReader): ProSessionModel {
        var category: List<ProCategory>? = null
        var featuredSessions: List<FeaturedSession>? = null
        var intensity: List<Intensity>? = null
        var trainers: List<Trainer>? = null
        // Starts with all 32 bits set, and bit i is cleared when key i is read, so any bit still
        // set marks a key absent from the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    category = categoryAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    featuredSessions = featuredSessionsAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    intensity = intensityAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    trainers = trainersAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Keys outside options return -1 and are skipped along with their value, so
                    // unknown fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means the four low bits were all cleared, so every key appeared and no
        // default is needed.
        if (mask0 == 0xfffffff0.toInt()) {

            return ProSessionModel(
                category = category,
                featuredSessions = featuredSessions,
                intensity = intensity,
                trainers = trainers,
            )
        } else {
            // Kotlin's synthetic constructor takes the four lists, then the mask, then a marker,
            // and a set bit tells it to use that parameter's default. For example, JSON with only
            // category and trainers gives mask 0xfffffff6, so featuredSessions and intensity take
            // their defaults.
            val localConstructor: Constructor<ProSessionModel> =
                this.constructorRef ?:
                    ProSessionModel::class.java.getDeclaredConstructor(
                        List::class.java, List::class.java,
                        List::class.java, List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                category,
                featuredSessions,
                intensity,
                trainers,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ProSessionModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        categoryAdapter.toJson(writer, value.category)
        writer.name("featured_sessions")
        featuredSessionsAdapter.toJson(writer, value.featuredSessions)
        writer.name("intensity")
        intensityAdapter.toJson(writer, value.intensity)
        writer.name("trainers")
        trainersAdapter.toJson(writer, value.trainers)
        writer.endObject()
    }
}
