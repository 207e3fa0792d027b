/*
 * Converts Career to and from JSON with eight snake_case keys. fromJson reads the keys in any
 * order, rejects JSON null for every key except title, and clears one mask bit for each key it
 * reads. With all eight read it builds Career directly. Otherwise it invokes by reflection the
 * constructor that takes the mask, which is resolved once and cached, so missing keys take
 * Career's defaults. toJson writes all eight keys in the order of options.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CareerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Career>() {

    /**
     * A key's index here is both its when branch and its mask bit: index n clears bit n, so -2,
     * -3, -5 up to -129 each clear exactly one bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "event_type",
        "id",
        "is_complete",
        "is_unlock",
        "name",
        "proplayer_image",
        "seq_no",
        "title"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "eventType")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Uses the same String class as stringAdapter but is held separately for title, the only key
     * allowed to be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String = "GeneratedJsonAdapter(Career)"

    override fun fromJson(reader: JsonReader): Career {
        var eventType: String? = null
        // The Int locals start at 0 so that, when their key is absent, newInstance still receives
        // a value for the primitive int parameter; the set mask bit makes the constructor discard
        // it.
        var id: Int? = 0
        var isComplete: Int? = 0
        var isUnlock: Int? = 0
        var name: String? = null
        var proPlayerImage: String? = null
        var seqNo: Int? = 0
        var title: String? = null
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
                    // A JSON null here throws a JsonDataException naming eventType and event_type,
                    // and the same holds for every key except title. A duplicate key overwrites
                    // the earlier value.
                    eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "eventType",
                        "event_type",
                        reader
                    )
                    mask = mask and -2
                }

                1 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                    mask = mask and -3
                }

                2 -> {
                    isComplete = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isComplete",
                        "is_complete",
                        reader
                    )
                    mask = mask and -5
                }

                3 -> {
                    isUnlock = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isUnlock",
                        "is_unlock",
                        reader
                    )
                    mask = mask and -9
                }

                4 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                    mask = mask and -17
                }

                5 -> {
                    proPlayerImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "proPlayerImage",
                        "proplayer_image",
                        reader
                    )
                    mask = mask and -33
                }

                6 -> {
                    seqNo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "seqNo",
                        "seq_no",
                        reader
                    )
                    mask = mask and -65
                }

                7 -> {
                    // An explicit null is kept as null, while an absent title takes the
                    // constructor default, so the two inputs produce different results.
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and -129
                }
            }
        }
        reader.endObject()
        // -256 means bits 0 to 7 are all clear. Example: JSON without seq_no and title ends with
        // mask -64, bits 6 and 7 still set, so the else branch runs and seqNo and title get their
        // declared defaults.
        return if (mask == -256) {
            Career(
                eventType = eventType as String,
                id = id!!,
                isComplete = isComplete!!,
                isUnlock = isUnlock!!,
                name = name as String,
                proPlayerImage = proPlayerImage as String,
                seqNo = seqNo!!,
                title = title
            )
        } else {
            // Some properties are missing: let the synthetic constructor apply their defaults
            var localConstructor = cachedConstructor
            if (localConstructor == null) {
                // The eight property types in declaration order, then the int mask, then the
                // marker type. title uses String::class.java because a Class carries no
                // nullability.
                val constructorParameterTypes = arrayOf<Class<*>?>(
                    String::class.java,
                    Int::class.java,
                    Int::class.java,
                    Int::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    String::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                localConstructor = Career::class.java.getDeclaredConstructor(*constructorParameterTypes)
                cachedConstructor = localConstructor
            }
            val args = arrayOfNulls<Any>(10)
            args[0] = eventType
            args[1] = id
            args[2] = isComplete
            args[3] = isUnlock
            args[4] = name
            args[5] = proPlayerImage
            args[6] = seqNo
            args[7] = title
            // The mask follows the eight properties, and the marker slot is left null.
            args[8] = mask
            args[9] = null
            localConstructor!!.newInstance(*args)
        }
    }

    /**
     * Volatile so that a constructor resolved on one thread is visible to others; concurrent first
     * calls may each resolve it, and the last write stays.
     */
    @Volatile
    private var cachedConstructor: Constructor<Career>? = null

    override fun toJson(writer: JsonWriter, value: Career?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event_type")
        stringAdapter.toJson(writer, value.eventType)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("is_complete")
        intAdapter.toJson(writer, value.isComplete)
        writer.name("is_unlock")
        intAdapter.toJson(writer, value.isUnlock)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("proplayer_image")
        stringAdapter.toJson(writer, value.proPlayerImage)
        writer.name("seq_no")
        intAdapter.toJson(writer, value.seqNo)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
