/*
 * Maps ProModel to and from JSON for Moshi, using one delegate adapter per property: a list
 * adapter for featuredSessions, one adapter per resource-program type, and String and boxed Int
 * adapters for message and status. fromJson streams the object once, stores each recognized value
 * in a local and clears the matching bit of an eight-bit mask. It then builds the model through
 * the primary constructor, or, if any key was missing, through a default-arguments constructor
 * found by reflection and cached. toJson emits all eight keys in declaration order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProModel>() {
    /**
     * Positions 0 to 7 here are both the when-branch indices in fromJson and the bit numbers in
     * mask0, so inserting or reordering a name requires shifting both. These keys are camelCase,
     * unlike the snake_case keys used by ProModeModal.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("featuredSessions",
        "getResourceLeadershipProgram", "getResourceMotivationProgram", "getResourceNutritionProgram",
        "getResourceSleepProgram", "getResourceSportsProgram", "message", "status")

    private val featuredSessionsAdapter: JsonAdapter<List<FeaturedSession>?> = moshi.adapter(Types.newParameterizedType(List::class.java, FeaturedSession::class.java), emptySet(), "featuredSessions")

    private val leadershipProgramAdapter: JsonAdapter<GetResourceLeadershipProgram?> = moshi.adapter(GetResourceLeadershipProgram::class.java, emptySet(), "getResourceLeadershipProgram")

    private val motivationProgramAdapter: JsonAdapter<GetResourceMotivationProgram?> = moshi.adapter(GetResourceMotivationProgram::class.java, emptySet(), "getResourceMotivationProgram")

    private val nutritionProgramAdapter: JsonAdapter<GetResourceNutritionProgram?> = moshi.adapter(GetResourceNutritionProgram::class.java, emptySet(), "getResourceNutritionProgram")

    private val sleepProgramAdapter: JsonAdapter<GetResourceSleepProgram?> = moshi.adapter(GetResourceSleepProgram::class.java, emptySet(), "getResourceSleepProgram")

    private val sportsProgramAdapter: JsonAdapter<GetResourceSportsProgram?> = moshi.adapter(GetResourceSportsProgram::class.java, emptySet(), "getResourceSportsProgram")

    private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "message")

    /**
     * Uses the boxed Integer type, matching the Int? property and the Int::class.javaObjectType
     * slot in the reflective constructor signature below.
     */
    private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "status")

    @Volatile
    private var constructorRef: Constructor<ProModel>? = null

    /**
     * Locals start null, so a key that never appears leaves null in its slot. Because its bit is
     * still set, the constructor then substitutes the declared default, which in ProModel is null
     * for every property.
     */
    override fun fromJson(reader: JsonReader): ProModel {
        var featuredSessions: List<FeaturedSession>? = null
        var leadershipProgram: GetResourceLeadershipProgram? = null
        var motivationProgram: GetResourceMotivationProgram? = null
        var nutritionProgram: GetResourceNutritionProgram? = null
        var sleepProgram: GetResourceSleepProgram? = null
        var sportsProgram: GetResourceSportsProgram? = null
        var message: String? = null
        var status: Int? = null
        // Each cleared bit marks a property read from the JSON; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other name. A -1 name
            // is skipped along with its whole value, nested objects included.
            when (reader.selectName(options)) {
                0 -> {
                    featuredSessions = featuredSessionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    leadershipProgram = leadershipProgramAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    motivationProgram = motivationProgramAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    nutritionProgram = nutritionProgramAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    sleepProgram = sleepProgramAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    sportsProgram = sportsProgramAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    message = messageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    status = statusAdapter.fromJson(reader)
                    // Bit 7 (0x80) is the highest bit used, so with eight properties the whole
                    // mask fits in the low byte.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eight bits cleared gives 0xffffff00. Example: a body with only "message" and
        // "status" clears bits 6 and 7, leaving 0xffffff3f, so the reflective path runs and the
        // six missing properties take their defaults.
        return if (mask0 == 0xffffff00.toInt()) {
            ProModel(
                featuredSessions = featuredSessions,
                getResourceLeadershipProgram = leadershipProgram,
                getResourceMotivationProgram = motivationProgram,
                getResourceNutritionProgram = nutritionProgram,
                getResourceSleepProgram = sleepProgram,
                getResourceSportsProgram = sportsProgram,
                message = message,
                status = status
            )
        } else {
            // The signature lists the eight property types, then a primitive int for the mask and
            // Moshi's DEFAULT_CONSTRUCTOR_MARKER class. getDeclaredConstructor throws
            // NoSuchMethodException if ProModel's parameters change without this list changing to
            // match. The volatile field caches the result, and racing first calls simply repeat
            // the lookup.
            val localConstructor: Constructor<ProModel> = constructorRef ?:
            ProModel::class.java.getDeclaredConstructor(List::class.java,
                    GetResourceLeadershipProgram::class.java, GetResourceMotivationProgram::class.java,
                    GetResourceNutritionProgram::class.java, GetResourceSleepProgram::class.java,
                    GetResourceSportsProgram::class.java, String::class.java, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also {
                    constructorRef = it
                }
            // The arguments follow the constructor's parameter order exactly, and the trailing
            // null fills the marker parameter.
            localConstructor.newInstance(
                featuredSessions,
                leadershipProgram,
                motivationProgram,
                nutritionProgram,
                sleepProgram,
                sportsProgram,
                message,
                status,
                mask0,
                null
            )
        }
    }

    /**
     * A null model throws instead of being written as JSON null, so callers that need null output
     * wrap the adapter with nullSafe(). Each key is written in a fixed order, and null values are
     * emitted or dropped according to the writer's serializeNulls flag.
     */
    override fun toJson(writer: JsonWriter, value_: ProModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("featuredSessions")
        featuredSessionsAdapter.toJson(writer, value_.featuredSessions)

        writer.name("getResourceLeadershipProgram")
        leadershipProgramAdapter.toJson(writer, value_.getResourceLeadershipProgram)

        writer.name("getResourceMotivationProgram")
        motivationProgramAdapter.toJson(writer, value_.getResourceMotivationProgram)

        writer.name("getResourceNutritionProgram")
        nutritionProgramAdapter.toJson(writer, value_.getResourceNutritionProgram)

        writer.name("getResourceSleepProgram")
        sleepProgramAdapter.toJson(writer, value_.getResourceSleepProgram)

        writer.name("getResourceSportsProgram")
        sportsProgramAdapter.toJson(writer, value_.getResourceSportsProgram)

        writer.name("message")
        messageAdapter.toJson(writer, value_.message)

        writer.name("status")
        statusAdapter.toJson(writer, value_.status)

        writer.endObject()
    }

    /**
     * The result is only a label for debugging, and 34 is just the builder's starting capacity.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("ProModel").append(')') }
}
