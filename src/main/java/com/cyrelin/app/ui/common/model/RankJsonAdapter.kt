/*
 * Turns a JSON object into a Rank and back. fromJson walks the keys once and matches each against
 * the options table by index. It reads each value with the shared Int or String adapter and clears
 * that key's bit in a mask. When every key was seen, the primary constructor is called directly;
 * otherwise a cached synthetic constructor takes the mask so Rank's defaults fill the gaps. The
 * options order, the mask bits and the constructor parameter order must all agree.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RankJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Rank>() {
    /**
     * The index in this list is what selectName returns, so it must match the when branches and
     * mask bits: age is 0 with bit 0x1, and user_name is 10 with bit 0x400.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("age", "club_id",
        "club_name", "full_name", "gender", "id", "image", "player_position_id",
        "point_total", "row_number", "user_name")

    /**
     * One nullable boxed Int adapter serves all five integer keys, so a JSON null comes back as
     * null instead of failing.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "age")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "clubName")

    /**
     * Stores the defaults constructor after its first reflective lookup, so later partial objects
     * skip getDeclaredConstructor.
     */
    @Volatile
    private var constructorRef: Constructor<Rank>? = null

    override fun fromJson(reader: JsonReader): Rank {
        // All bits start set, and a bit still set at the end tells the constructor to use that
        // parameter's default.
        var mask = -1
        var age: Int? = null
        var clubId: Int? = null
        var clubName: String? = null
        var fullName: String? = null
        var gender: String? = null
        var id: Int? = null
        var image: String? = null
        var playerPositionId: Int? = null
        var pointTotal: String? = null
        var rowNumber: Int? = null
        var userName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are consumed and ignored, along with their values of any
                    // shape.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    age = nullableIntegerAdapter.fromJson(reader)
                    // A present key clears its bit even when its value is null, so an explicit
                    // null is kept rather than replaced by the default.
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    clubId = nullableIntegerAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    clubName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    fullName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    gender = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    id = nullableIntegerAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    playerPositionId = nullableIntegerAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    pointTotal = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    rowNumber = nullableIntegerAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    userName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFF800 is -1 with the low eleven bits cleared, which is reached only when all eleven
        // keys appeared. For example, JSON with only age and user_name leaves the mask at
        // 0xFFFFFBFE, so bits 0x2 through 0x200 stay set, the else branch runs, and pointTotal
        // gets its default "-".
        return if (mask == 0xFFFFF800.toInt()) {
            Rank(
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
        } else {
            // The parameters are Rank's eleven field types, then the Int mask and the defaults
            // marker; any mismatch makes getDeclaredConstructor throw.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: Rank::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, Int::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(
                age,
                clubId,
                clubName,
                fullName,
                gender,
                id,
                image,
                playerPositionId,
                pointTotal,
                rowNumber,
                userName,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Rank?) {
        // A null Rank is refused here, so callers who want null output must wrap the adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, each through the adapter matching its
        // field type.
        writer.beginObject()
        writer.name("age")
        nullableIntegerAdapter.toJson(writer, value.age)
        writer.name("club_id")
        nullableIntegerAdapter.toJson(writer, value.clubId)
        writer.name("club_name")
        nullableStringAdapter.toJson(writer, value.clubName)
        writer.name("full_name")
        nullableStringAdapter.toJson(writer, value.fullName)
        writer.name("gender")
        nullableStringAdapter.toJson(writer, value.gender)
        writer.name("id")
        nullableIntegerAdapter.toJson(writer, value.id)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("player_position_id")
        nullableIntegerAdapter.toJson(writer, value.playerPositionId)
        writer.name("point_total")
        nullableStringAdapter.toJson(writer, value.pointTotal)
        writer.name("row_number")
        nullableIntegerAdapter.toJson(writer, value.rowNumber)
        writer.name("user_name")
        nullableStringAdapter.toJson(writer, value.userName)
        writer.endObject()
    }

    /**
     * Yields GeneratedJsonAdapter(Rank).
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("Rank")
        append(')')
    }
}
