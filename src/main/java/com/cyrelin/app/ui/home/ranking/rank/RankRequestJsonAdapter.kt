/*
 * Reads and writes RankRequest as a JSON object with the keys age, duration, gender, page,
 * pagesize and players, using Moshi sub-adapters for string lists, strings and ints. fromJson
 * stores each known field and clears that field's bit in a mask, skipping unknown names. If all
 * six fields were seen, it calls the plain constructor. Otherwise it passes the mask to the
 * reflective defaults constructor, which is cached after the first lookup, so the class defaults
 * fill the absent fields. toJson always writes all six keys in a fixed order.
 */
package com.cyrelin.app.ui.home.ranking.rank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RankRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<RankRequest>() {
    /**
     * selectName returns an index into this list, so the when branches in fromJson depend on this
     * order, from age at 0 to players at 5.
     */
    private val options: Options =
        Options.of("age", "duration", "gender", "page", "pagesize", "players")
    private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        ), emptySet<Annotation>(), "age"
    )
    /**
     * One adapter is shared by duration, gender and players. The name argument is only the
     * property name Moshi uses in error messages.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "duration")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet<Annotation>(), "page")

    @Volatile
    private var constructorRef: Constructor<RankRequest>? = null
    override fun fromJson(reader: JsonReader): RankRequest {
        var age: List<String>? = null
        var duration: String? = null
        var gender: String? = null
        // These zero starting values reach the constructor only when the key is absent, and in
        // that case the set mask bit makes the constructor use its default instead.
        var pageSize: Int? = 0
        var players: String? = null
        var page: Int? = 0
        // Starts with every bit set. Reading the field with option index n clears bit 1 shl n, so
        // a bit that stays set marks a parameter that should take its default.
        var mask: Int = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value of an unknown key are consumed, so the loop
                    // resumes at the next field.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    age = listOfStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    duration = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    gender = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    // A JSON null for page is rejected with an error naming both the property and
                    // the JSON key, rather than keeping the starting 0.
                    page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize", "pagesize", reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    players = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
            }
        }

        // Once the object is closed, mask equals -64 only if all six keys were read: -1 with bits
        // 0 to 5 cleared is 0xFFFFFFC0, which is -64.
        reader.endObject()

        // Every property was present, so no defaults have to be applied
        if (mask == -64) {
            // A full mask means the page and pagesize branches both ran and stored non-null ints,
            // so the !! cannot fail here.
            return RankRequest(
                age,
                duration,
                gender,
                page!!,
                pageSize!!,
                players
            )
        } else {
            // The parameter types follow Kotlin's synthetic defaults constructor: the six
            // properties, then the int mask, then the marker type.
            val localConstructor: Constructor<RankRequest> = this.constructorRef
                ?: RankRequest::class.java.getDeclaredConstructor(
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // Example: if only page and pagesize arrived, bits 3 and 4 are cleared and mask is
            // -25, so age, duration, gender and players take their defaults.
            return localConstructor.newInstance(
                age,
                duration,
                gender,
                page,
                pageSize,
                players,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * A null RankRequest is refused here, so callers writing nullable values must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: RankRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Every key is written even when its value is null. The writer's serializeNulls
            // setting decides whether a null pair appears in the output.
            writer.beginObject()
            writer.name("age")
            this.listOfStringAdapter.toJson(writer, value.age)
            writer.name("duration")
            this.stringAdapter.toJson(writer, value.duration)
            writer.name("gender")
            this.stringAdapter.toJson(writer, value.gender)
            writer.name("page")
            this.intAdapter.toJson(writer, value.page)
            writer.name("pagesize")
            this.intAdapter.toJson(writer, value.pageSize)
            writer.name("players")
            this.stringAdapter.toJson(writer, value.players)
            writer.endObject()
            return
        }
    }

    /**
     * Names the adapter by the type it handles.
     */
    override fun toString(): String {
        val builder: StringBuilder = StringBuilder()
        builder.append("GeneratedJsonAdapter")
        builder.append('(')
        builder.append("RankRequest")
        builder.append(')')
        return builder.toString()
    }
}
