/*
 * Reads and writes the JSON form of EvaluationUpdateNoteModel, sending its data, message and
 * status values through separate Moshi adapters, with data handled by whatever adapter Moshi
 * supplies for EvaluationNote. fromJson accepts the keys in any order, skips unknown ones and
 * marks each known key in one bit of a mask. When all three keys arrive, the plain constructor is
 * called. Otherwise a reflective defaults constructor, looked up once and then cached, receives
 * the mask. toJson emits data, message and status in that order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [EvaluationUpdateNoteModel].
 */
public class EvaluationUpdateNoteModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EvaluationUpdateNoteModel>() {
    override fun fromJson(reader: JsonReader): EvaluationUpdateNoteModel {
        // All bits start set: bit 0 stands for data, bit 1 for message and bit 2 for status, and
        // reading a key clears its bit.
        var _mask0 = -1
        reader.beginObject()
        var data: EvaluationNote? = null
        var message: String? = null
        var status: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // data
                    data = dataAdapter.fromJson(reader)
                    _mask0 = _mask0 and -2
                }
                1 -> {
                    // message
                    message = messageAdapter.fromJson(reader)
                    _mask0 = _mask0 and -3
                }
                2 -> {
                    // status
                    status = statusAdapter.fromJson(reader)
                    // -5 is all ones except bit 2, so this clears the status bit.
                    _mask0 = _mask0 and -5
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has the low three bits cleared. If only data and status arrive, the mask is
        // -1 and -2 and -5, which is 0xfffffffa, so bit 1 stays set and message takes its declared
        // default.
        if (_mask0 == 0xfffffff8.toInt()) {
            // Non-transient constructor parameters have all arrived.
            return EvaluationUpdateNoteModel(
                data = data,
                message = message,
                status = status,
            )
        } else {
            // At least one parameter has an optional value, use synthetic constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EvaluationUpdateNoteModel> = this.constructorRef ?:
                EvaluationUpdateNoteModel::class.java.getDeclaredConstructor(EvaluationNote::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The arguments follow the parameter list looked up above: the three values, then the
            // mask, then null for the marker.
            return localConstructor.newInstance(
                data,
                message,
                status,
                _mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EvaluationUpdateNoteModel?) {
        if (value_ == null) {
            // A null value is rejected here; wrapping the adapter with nullSafe deals with null
            // before it reaches this method.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)

        writer.name("message")
        messageAdapter.toJson(writer, value_.message)

        writer.name("status")
        statusAdapter.toJson(writer, value_.status)

        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("EvaluationUpdateNoteModel").append(')')
    }

    /**
     * Index order must match the when branches in fromJson: data is 0, message is 1 and status is
     * 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data",
        "message",
        "status")

    private val dataAdapter: JsonAdapter<EvaluationNote?> = moshi.adapter<EvaluationNote?>(EvaluationNote::class.java,
        emptySet(), "data")

    private val messageAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "message")

    private val statusAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "status")

    /**
     * Volatile, so a constructor cached by one thread is visible to the others on later calls.
     */
    @Volatile
    private var constructorRef: Constructor<EvaluationUpdateNoteModel>? = null
}
