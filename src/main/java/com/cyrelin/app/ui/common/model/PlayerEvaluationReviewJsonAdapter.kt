/*
 * Converts between a JSON object with nine keys and a PlayerEvaluationReview: IDs, a title, a user
 * type, four is_all_* integers, and a nested list of sections. fromJson reads each known key
 * through a shared Int, String or List adapter and tracks the keys that appeared in the bits of
 * mask0. It then calls the plain constructor when all nine keys appeared, or the cached
 * default-argument constructor when any is missing. toJson writes the nine keys in the same order
 * as options. The options list, the when branches, the mask bits and the constructor parameters
 * share one order, so changing one means changing all of them.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class PlayerEvaluationReviewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlayerEvaluationReview>() {
    /**
     * selectName returns the index of the matched name, from 0 for "id" to 8 for
     * "player_evaluation_sections". The when branches below depend on exactly this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "season_id", "title",
        "usertype", "is_all_club", "is_all_teams", "is_all_players", "is_all_positions",
        "player_evaluation_sections")

    /**
     * One nullable Int adapter serves six keys: id, season_id and the four is_all_* flags. All six
     * are read and written as nullable Int, not Boolean.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * The adapter is built from a parameterized List of PlayerEvaluationSection, so Moshi's
     * adapter for that element type reads each nested section. A JSON null gives a null list.
     */
    private val listOfPlayerEvaluationSectionAdapter: JsonAdapter<List<PlayerEvaluationSection>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PlayerEvaluationSection::class.java),
            emptySet(), "evaluationSections")

    @Volatile
    private var constructorRef: Constructor<PlayerEvaluationReview>? = null

    override fun fromJson(reader: JsonReader): PlayerEvaluationReview {
        var id: Int? = null
        var seasonId: Int? = null
        var title: String? = null
        var userType: String? = null
        var isAllClub: Int? = null
        var isAllTeams: Int? = null
        var isAllPlayers: Int? = null
        var isAllPositions: Int? = null
        var evaluationSections: List<PlayerEvaluationSection>? = null
        // Every bit starts set. Bits 0 through 8 are cleared in options order as keys are read, so
        // after the loop any bit still set marks a parameter that should take its declared
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys go to -1 and are skipped with their values, so extra keys do not stop
            // parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11111110.toInt()
                }
                1 -> {
                    seasonId = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11111101.toInt()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11111011.toInt()
                }
                3 -> {
                    userType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11110111.toInt()
                }
                4 -> {
                    isAllClub = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11101111.toInt()
                }
                5 -> {
                    isAllTeams = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_11011111.toInt()
                }
                6 -> {
                    isAllPlayers = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_10111111.toInt()
                }
                7 -> {
                    isAllPositions = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111111_01111111.toInt()
                }
                8 -> {
                    // The list is the ninth parameter, so its bit is 0x100 and lies outside the
                    // low byte.
                    evaluationSections = listOfPlayerEvaluationSectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0b11111111_11111111_11111110_11111111.toInt()
                }
            }
        }
        reader.endObject()
        // This matches only when the nine low bits are all clear. For example, input without
        // "player_evaluation_sections" leaves bit 8 set, giving ...11111111_00000000, so the else
        // branch runs.
        if (mask0 == 0b11111111_11111111_11111110_00000000.toInt()) {
            return PlayerEvaluationReview(
                id,
                seasonId,
                title,
                userType,
                isAllClub,
                isAllTeams,
                isAllPlayers,
                isAllPositions,
                evaluationSections,
            )
        } else {
            // The parameter types follow the constructor order: two Integers, two Strings, four
            // Integers, a List, then the int mask and the marker. The lookup happens once, and
            // constructorRef keeps the result for later calls.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
            PlayerEvaluationReview::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                Int::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java).also { constructorRef = it }
            // The marker argument is always null; only mask0 tells the constructor which of the
            // passed values to replace with defaults.
            return localConstructor.newInstance(
                id,
                seasonId,
                title,
                userType,
                isAllClub,
                isAllTeams,
                isAllPlayers,
                isAllPositions,
                evaluationSections,
                mask0,
                null,
            )
        }
    }

    /**
     * A null argument throws. Each key's value is taken from the property of the matching name,
     * and null values follow the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PlayerEvaluationReview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("season_id")
        intAdapter.toJson(writer, value_.season_id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("usertype")
        stringAdapter.toJson(writer, value_.usertype)
        writer.name("is_all_club")
        intAdapter.toJson(writer, value_.isAllClub)
        writer.name("is_all_teams")
        intAdapter.toJson(writer, value_.isAllTeams)
        writer.name("is_all_players")
        intAdapter.toJson(writer, value_.isAllPlayers)
        writer.name("is_all_positions")
        intAdapter.toJson(writer, value_.isAllPositions)
        writer.name("player_evaluation_sections")
        listOfPlayerEvaluationSectionAdapter.toJson(writer, value_.evaluationSections)
        writer.endObject()
    }

    /**
     * The capacity of 46 is a starting size that fits the 44-character result.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PlayerEvaluationReview").append(')')
    }
}
