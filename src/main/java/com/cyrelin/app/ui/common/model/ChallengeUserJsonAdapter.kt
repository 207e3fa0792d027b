/*
 * Reads and writes a ChallengeUser as a JSON object of eighteen snake_case keys that map to
 * camelCase properties. fromJson walks the object once, decodes each known key with either the
 * shared Int adapter or the shared String adapter, and clears that key's bit in an int mask. After
 * endObject, the mask picks either the direct constructor, when every key was present, or a
 * reflective default-argument constructor cached in constructorRef. toJson writes every property
 * under its JSON key in the same order that options lists them.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChallengeUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChallengeUser>() {
    /**
     * Index in this list is both the when branch and the mask bit, for example player_position_id
     * is index 11, stored in playerPositionId and cleared with bit 11.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("age", "club_id", "club_image",
        "club_name", "email", "gender", "id", "image", "jersey_number", "name", "overall_rating",
        "player_position_id", "points", "position_name", "rank", "status", "team_id", "username")

    /**
     * Shared by age, clubId, id, jerseyNumber, overallRating, playerPositionId, rank, status and
     * teamId, since all are boxed Int with no qualifiers.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "age")

    /**
     * Shared by clubImage, clubName, email, gender, image, name, points, positionName and
     * username; points goes through this String adapter, not the Int one.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "clubImage")

    @Volatile
    private var constructorRef: Constructor<ChallengeUser>? = null

    override fun fromJson(reader: JsonReader): ChallengeUser {
        var age: Int? = null
        var clubId: Int? = null
        var clubImage: String? = null
        var clubName: String? = null
        var email: String? = null
        var gender: String? = null
        var id: Int? = null
        var image: String? = null
        var jerseyNumber: Int? = null
        var name: String? = null
        var overallRating: Int? = null
        var playerPositionId: Int? = null
        var points: String? = null
        var positionName: String? = null
        var rank: Int? = null
        var status: Int? = null
        var teamId: Int? = null
        var username: String? = null
        // All eighteen fields need bits 0 to 17, which fit in this 32-bit int; a key that repeats
        // overwrites its earlier value and clears an already cleared bit.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so skipName must consume it
                    // before skipValue drops its value, nested objects and arrays included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    age = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    clubId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    clubImage = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    clubName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    gender = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    jerseyNumber = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    overallRating = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    playerPositionId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    points = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    positionName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    rank = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    teamId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                17 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffc0000 is the mask with bits 0 through 17 clear, so only an object holding all
        // eighteen keys matches; one lacking only username keeps bit 17 set, giving 0xfffe0000,
        // and goes to the reflective constructor.
        if (mask == 0xfffc0000.toInt()) {
            return ChallengeUser(
                age = age,
                clubId = clubId,
                clubImage = clubImage,
                clubName = clubName,
                email = email,
                gender = gender,
                id = id,
                image = image,
                jerseyNumber = jerseyNumber,
                name = name,
                overallRating = overallRating,
                playerPositionId = playerPositionId,
                points = points,
                positionName = positionName,
                rank = rank,
                status = status,
                teamId = teamId,
                username = username
            )
        } else {
            // The eighteen parameter types follow the same order as options and the newInstance
            // arguments below, then the int mask and the marker; reordering ChallengeUser's
            // properties requires matching changes in all three places.
            val localConstructor: Constructor<ChallengeUser>? =
                this.constructorRef ?: ChallengeUser::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaObjectType,
                    String::class.java, Int::class.javaObjectType, String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                    String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // For each position whose mask bit is still set, Kotlin's default-argument constructor
            // ignores the passed null and uses the declared default; the final null fills the
            // marker parameter.
            return localConstructor!!.newInstance(
                age,
                clubId,
                clubImage,
                clubName,
                email,
                gender,
                id,
                image,
                jerseyNumber,
                name,
                overallRating,
                playerPositionId,
                points,
                positionName,
                rank,
                status,
                teamId,
                username,
                mask,
                null)
        }
    }

    /**
     * Every property is written even when null, so whether a null field appears as JSON null or is
     * dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ChallengeUser?) {
        // A null ChallengeUser is rejected here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("age")
        nullableIntAdapter.toJson(writer, value.age)
        writer.name("club_id")
        nullableIntAdapter.toJson(writer, value.clubId)
        writer.name("club_image")
        nullableStringAdapter.toJson(writer, value.clubImage)
        writer.name("club_name")
        nullableStringAdapter.toJson(writer, value.clubName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("gender")
        nullableStringAdapter.toJson(writer, value.gender)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("jersey_number")
        nullableIntAdapter.toJson(writer, value.jerseyNumber)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("overall_rating")
        nullableIntAdapter.toJson(writer, value.overallRating)
        writer.name("player_position_id")
        nullableIntAdapter.toJson(writer, value.playerPositionId)
        writer.name("points")
        nullableStringAdapter.toJson(writer, value.points)
        writer.name("position_name")
        nullableStringAdapter.toJson(writer, value.positionName)
        writer.name("rank")
        nullableIntAdapter.toJson(writer, value.rank)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.name("team_id")
        nullableIntAdapter.toJson(writer, value.teamId)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChallengeUser)"
}
