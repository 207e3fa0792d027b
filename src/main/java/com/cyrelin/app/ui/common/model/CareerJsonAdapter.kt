package com.cyrelin.app.ui.common.model

import cf.JsonAdapter
import cf.JsonReader
import cf.JsonWriter
import cf.Moshi
import df.Util
import java.lang.reflect.Constructor
import mf.EmptySet

class CareerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Career>() {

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

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, EmptySet, "eventType")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, EmptySet, "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, EmptySet, "title")

    override fun toString(): String = "GeneratedJsonAdapter(Career)"

    override fun fromJson(reader: JsonReader): Career {
        var eventType: String? = null
        var id: Int? = 0
        var isComplete: Int? = 0
        var isUnlock: Int? = 0
        var name: String? = null
        var proPlayerImage: String? = null
        var seqNo: Int? = 0
        var title: String? = null
        // One bit per property; a bit is cleared once that property has been read
        var mask = -1
        reader.b()
        while (reader.x()) {
            when (reader.j0(options)) {
                -1 -> {
                    reader.l0()
                    reader.m0()
                }

                0 -> {
                    eventType = stringAdapter.fromJson(reader) ?: throw Util.m(
                        "eventType",
                        "event_type",
                        reader
                    )
                    mask = mask and -2
                }

                1 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.m(
                        "id",
                        "id",
                        reader
                    )
                    mask = mask and -3
                }

                2 -> {
                    isComplete = intAdapter.fromJson(reader) ?: throw Util.m(
                        "isComplete",
                        "is_complete",
                        reader
                    )
                    mask = mask and -5
                }

                3 -> {
                    isUnlock = intAdapter.fromJson(reader) ?: throw Util.m(
                        "isUnlock",
                        "is_unlock",
                        reader
                    )
                    mask = mask and -9
                }

                4 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.m(
                        "name",
                        "name",
                        reader
                    )
                    mask = mask and -17
                }

                5 -> {
                    proPlayerImage = stringAdapter.fromJson(reader) ?: throw Util.m(
                        "proPlayerImage",
                        "proplayer_image",
                        reader
                    )
                    mask = mask and -33
                }

                6 -> {
                    seqNo = intAdapter.fromJson(reader) ?: throw Util.m(
                        "seqNo",
                        "seq_no",
                        reader
                    )
                    mask = mask and -65
                }

                7 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and -129
                }
            }
        }
        reader.i()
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
                val constructorParameterTypes = arrayOf<Class<*>>(
                    String::class.java,
                    Int::class.java,
                    Int::class.java,
                    Int::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    String::class.java,
                    Int::class.java,
                    Util.c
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
            args[8] = mask
            args[9] = null
            localConstructor.newInstance(*args)
        }
    }

    @Volatile
    private var cachedConstructor: Constructor<Career>? = null

    override fun toJson(writer: JsonWriter, value: Career?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.E("event_type")
        stringAdapter.toJson(writer, value.eventType)
        writer.E("id")
        intAdapter.toJson(writer, value.id)
        writer.E("is_complete")
        intAdapter.toJson(writer, value.isComplete)
        writer.E("is_unlock")
        intAdapter.toJson(writer, value.isUnlock)
        writer.E("name")
        stringAdapter.toJson(writer, value.name)
        writer.E("proplayer_image")
        stringAdapter.toJson(writer, value.proPlayerImage)
        writer.E("seq_no")
        intAdapter.toJson(writer, value.seqNo)
        writer.E("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.r()
    }
}
