/*
 * Converts LearnTrainingModal to and from JSON with Moshi. The nested "data" object is delegated
 * to whatever adapter Moshi supplies for LearnTraining. Reading clears one bit in mask0 for each
 * key found. If both keys were present, the primary constructor is called; otherwise the cached
 * default-argument constructor lets absent keys take their defaults, null for learnTraining and
 * empty for message.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LearnTrainingModalJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LearnTrainingModal>() {
    /**
     * Index 0 is "data" and index 1 is "message"; these must match the when branches below.
     */
    private val options: Options = Options.of("data", "message")

    /**
     * Moshi resolves this adapter from its registry, so nested LearnTraining objects are parsed by
     * that type's own adapter.
     */
    private val learnTrainingAdapter: JsonAdapter<LearnTraining?> =
        moshi.adapter(LearnTraining::class.java, emptySet(), "learnTraining")

    private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    @Volatile
    private var constructorRef: Constructor<LearnTrainingModal>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("LearnTrainingModal").append(')')
    }

    override fun fromJson(reader: JsonReader): LearnTrainingModal {
        var learnTraining: LearnTraining? = null
        var message: String? = null
        // A cleared bit marks a property read from the JSON; bits left set take the constructor's defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // learnTraining is nullable, so an explicit JSON null is accepted and clears
                    // the bit, which keeps the value null instead of using the default.
                    learnTraining = learnTrainingAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // message is non-null, so an explicit JSON null throws, while a missing
                    // "message" key falls back to the default.
                    message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message", "message", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means bits 1 and 2 are both cleared, so both keys were read. With only "data"
        // present, mask0 is -3 and the reflective path supplies the default message.
        if (mask0 == -4) {
            return LearnTrainingModal(
                learnTraining = learnTraining,
                message = message as String
            )
        }
        val localConstructor: Constructor<LearnTrainingModal> = this.constructorRef
            ?: LearnTrainingModal::class.java.getDeclaredConstructor(LearnTraining::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and mask0 tells the constructor which
        // arguments to replace with defaults.
        return localConstructor.newInstance(learnTraining, message, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: LearnTrainingModal?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written; a null learnTraining is emitted or dropped according to
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("data")
        learnTrainingAdapter.toJson(writer, value_.learnTraining)
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
