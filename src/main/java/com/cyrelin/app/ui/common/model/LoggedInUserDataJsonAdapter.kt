/*
 * Converts LoggedInUserData to and from JSON with Moshi using three shared value adapters: a
 * primitive Int for age, a boxed nullable Int and a nullable String. fromJson clears one bit of
 * mask0 for each of the eleven recognised keys. It then calls either the primary constructor, when
 * every key was seen, or a cached default-argument constructor that fills the missing fields from
 * their declared defaults. toJson writes all eleven keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoggedInUserDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoggedInUserData>() {
    /**
     * The eleven names map by position to when branches 0 to 10, and each branch clears bit 1
     * shifted left by its index.
     */
    private val options: Options = Options.of("age", "club_id", "club_name", "full_name", "gender",
        "id", "image", "player_position_id", "point_total", "row_number", "user_name")

    /**
     * The primitive Int adapter is used only for age, the one non-null field, so a JSON null for
     * "age" cannot be stored.
     */
    private val ageAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "age")

    /**
     * This boxed Int adapter accepts JSON null and is shared by clubId, id, playerPositionId,
     * pointTotal and rowNumber.
     */
    private val clubIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "clubId")

    /**
     * This String adapter is shared by clubName, fullName, gender, image and userName, all of
     * which are nullable Strings.
     */
    private val clubNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "clubName")

    /**
     * Volatile so a reflectively found constructor is visible across threads; a concurrent first
     * use only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LoggedInUserData>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LoggedInUserData").append(')')
    }

    override fun fromJson(reader: JsonReader): LoggedInUserData {
        // 0 is a placeholder; if "age" is absent, bit 1 stays set and the constructor substitutes
        // its own default.
        var age = 0
        var clubId: Int? = null
        var clubName: String? = null
        var fullName: String? = null
        var gender: String? = null
        var id: Int? = null
        var image: String? = null
        var playerPositionId: Int? = null
        var pointTotal: Int? = null
        var rowNumber: Int? = null
        var userName: String? = null
        // A cleared bit marks a property read from the JSON; bits left set take the constructor's defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for "age" throws, naming both the property and the JSON
                    // key, rather than falling back to 0.
                    age = ageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("age", "age",
                        reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // An explicit null here clears bit 2, so clubId ends up null rather than its
                    // default of 0.
                    clubId = clubIdAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    clubName = clubNameAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    fullName = clubNameAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    gender = clubNameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    id = clubIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    image = clubNameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    playerPositionId = clubIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    pointTotal = clubIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    rowNumber = clubIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    userName = clubNameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2048 is -1 with the low eleven bits cleared, meaning all keys were read. If only
        // "image" is missing, mask0 is -1984 (bit 0x40 still set) and the reflective path fills
        // image with its default.
        if (mask0 == -2048) {
            return LoggedInUserData(
                age = age,
                clubId = clubId,
                clubName = clubName,
                fullName = fullName,
                gender = gender,
                id = id,
                image = image,
                playerPositionId = playerPositionId,
                pointTotal = pointTotal,
                rowNumber = rowNumber,
                userName = userName
            )
        }
        // The parameter list is the eleven property types in declaration order, then an Int mask
        // and the marker type; it must match the class's constructor exactly or the lookup fails.
        val localConstructor: Constructor<LoggedInUserData> = this.constructorRef
            ?: LoggedInUserData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The order of arguments must match the parameter order above; the final null fills the
        // marker slot.
        return localConstructor.newInstance(age, clubId, clubName, fullName, gender, id, image,
            playerPositionId, pointTotal, rowNumber, userName, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: LoggedInUserData?) {
        // A null value is rejected here; wrapping with nullSafe() is the way to write a null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are passed to their adapters as nulls; whether their keys appear depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("age")
        ageAdapter.toJson(writer, value_.age)
        writer.name("club_id")
        clubIdAdapter.toJson(writer, value_.clubId)
        writer.name("club_name")
        clubNameAdapter.toJson(writer, value_.clubName)
        writer.name("full_name")
        clubNameAdapter.toJson(writer, value_.fullName)
        writer.name("gender")
        clubNameAdapter.toJson(writer, value_.gender)
        writer.name("id")
        clubIdAdapter.toJson(writer, value_.id)
        writer.name("image")
        clubNameAdapter.toJson(writer, value_.image)
        writer.name("player_position_id")
        clubIdAdapter.toJson(writer, value_.playerPositionId)
        writer.name("point_total")
        clubIdAdapter.toJson(writer, value_.pointTotal)
        writer.name("row_number")
        clubIdAdapter.toJson(writer, value_.rowNumber)
        writer.name("user_name")
        clubNameAdapter.toJson(writer, value_.userName)
        writer.endObject()
    }
}
