/*
 * Converts between JSON objects and ProfileModal instances with Moshi, handing each property to an
 * adapter for its type that is resolved once when this adapter is built. Reading walks the
 * object's keys through a fixed name table and stores each recognized value in a local. It also
 * clears one bit of a mask for each key it sees, and skips keys it does not know. When every key
 * was seen, the primary constructor is called directly. Otherwise a constructor that takes the
 * mask is looked up by reflection, cached in a volatile field and used instead. Writing emits all
 * eleven keys in table order, with the user property stored under "data".
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfileModalJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProfileModal>() {
    /**
     * The order of these names fixes the index that selectName returns, and so the mask bit each
     * key clears: index n clears bit n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "clubs",
        "data",
        "message",
        "streak",
        "totalWins",
        "totalTies",
        "totalMatches",
        "pptg",
        "modes",
        "category",
        "positions"
    )

    /**
     * Each delegate adapter is resolved from Moshi once here and reused on every call; the
     * trailing string only labels the field in error messages.
     */
    private val clubsAdapter: JsonAdapter<List<Club>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Club::class.java),
        emptySet(),
        "clubs"
    )

    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(), "user")

    private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")

    private val streakAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "streak")

    /**
     * One Int? adapter serves totalWins, totalTies and totalMatches alike.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "totalWins")

    private val pptgAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "pptg")

    private val modesAdapter: JsonAdapter<List<TrainMode>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TrainMode::class.java),
        emptySet(),
        "modes"
    )

    private val categoryAdapter: JsonAdapter<List<ProfileCategory>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ProfileCategory::class.java),
        emptySet(),
        "category"
    )

    private val positionsAdapter: JsonAdapter<List<Position>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Position::class.java),
        emptySet(),
        "positions"
    )

    /**
     * Filled on the first read that lacks some key; volatile so a lookup made on one thread is
     * seen by others, and concurrent first reads just look up equivalent Constructor objects.
     */
    @Volatile
    private var constructorRef: Constructor<ProfileModal>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ProfileModal)"

    override fun fromJson(reader: JsonReader): ProfileModal {
        var clubs: List<Club>? = null
        var user: User? = null
        var message: String? = null
        var streak: String? = null
        var totalWins: Int? = null
        var totalTies: Int? = null
        var totalMatches: Int? = null
        var pptg: Double? = null
        var modes: List<TrainMode>? = null
        var category: List<ProfileCategory>? = null
        var positions: List<Position>? = null
        // Starts with all bits set; each recognized key clears its own bit, so any bit still set
        // after the loop marks a key absent from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options, otherwise its index in the table.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    // The value has to be skipped as well, or the reader would sit on it and the
                    // next hasNext or selectName would misread the stream.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for clubs, data, message, modes, category or positions throws
                    // here, while streak, the three totals and pptg accept null.
                    clubs = this.clubsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clubs", "clubs", reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    // The JSON key "data" fills the user property, and the error names both.
                    user = this.userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "data", reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    message = this.messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    streak = this.streakAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    totalWins = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    totalTies = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    totalMatches = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    pptg = this.pptgAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    modes = this.modesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modes", "modes", reader)
                    mask = mask and (1 shl 8).inv()
                }
                9 -> {
                    category = this.categoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category", "category", reader)
                    mask = mask and (1 shl 9).inv()
                }
                10 -> {
                    positions = this.positionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("positions", "positions", reader)
                    mask = mask and (1 shl 10).inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        var localConstructorRef = constructorRef
        // -2048 is -1 with bits 0 through 10 cleared, meaning all eleven keys were present; the
        // casts then hold because each non-null field was read non-null or the read threw.
        return if (mask == -2048) {
            ProfileModal(
                clubs = clubs as List<Club>,
                user = user as User,
                message = message as String,
                streak = streak,
                totalWins = totalWins,
                totalTies = totalTies,
                totalMatches = totalMatches,
                pptg = pptg,
                modes = modes as List<TrainMode>,
                category = category as List<ProfileCategory>,
                positions = positions as List<Position>
            )
        } else {
            // Example: JSON lacking only "streak" leaves bit 3 set, giving mask -2040, so this
            // path runs.
            if (localConstructorRef == null) {
                // The parameters mirror the eleven properties, then an Int mask and the marker,
                // matching Kotlin's constructor for default arguments; boxed types stand for the
                // nullable properties.
                localConstructorRef = ProfileModal::class.java.getDeclaredConstructor(
                    List::class.java,
                    User::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Double::class.javaObjectType,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructorRef
            }
            // Set mask bits tell the constructor which parameters to replace with their declared
            // defaults; the trailing null fills the marker parameter.
            localConstructorRef!!.newInstance(
                clubs,
                user,
                message,
                streak,
                totalWins,
                totalTies,
                totalMatches,
                pptg,
                modes,
                category,
                positions,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null; callers needing null output must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ProfileModal?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property is written in table order; whether null-valued ones appear depends on the
        // writer's serializeNulls setting.
        writer.name("clubs")
        this.clubsAdapter.toJson(writer, value_.clubs)
        writer.name("data")
        this.userAdapter.toJson(writer, value_.user)
        writer.name("message")
        this.messageAdapter.toJson(writer, value_.message)
        writer.name("streak")
        this.streakAdapter.toJson(writer, value_.streak)
        writer.name("totalWins")
        this.nullableIntAdapter.toJson(writer, value_.totalWins)
        writer.name("totalTies")
        this.nullableIntAdapter.toJson(writer, value_.totalTies)
        writer.name("totalMatches")
        this.nullableIntAdapter.toJson(writer, value_.totalMatches)
        writer.name("pptg")
        this.pptgAdapter.toJson(writer, value_.pptg)
        writer.name("modes")
        this.modesAdapter.toJson(writer, value_.modes)
        writer.name("category")
        this.categoryAdapter.toJson(writer, value_.category)
        writer.name("positions")
        this.positionsAdapter.toJson(writer, value_.positions)
        writer.endObject()
    }
}
