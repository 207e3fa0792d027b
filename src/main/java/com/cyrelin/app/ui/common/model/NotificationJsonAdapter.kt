/*
 * Converts between JSON objects and Notification values for Moshi. fromJson walks the object's
 * keys once and matches each one against options by index. It decodes the value with the adapter
 * built for that field type and clears one bit of a 32-bit mask for each key it finds. After the
 * object closes, a fully cleared mask calls Notification's constructor directly; otherwise the
 * cached Kotlin defaults constructor receives the mask, so absent fields take their declared
 * defaults. toJson writes the same nine keys back in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class NotificationJsonAdapter(moshi: Moshi) : JsonAdapter<Notification>() {
    /**
     * A name's index in this list is both its when branch in fromJson and the mask bit that branch
     * clears, so inserting or reordering names shifts every mapping. Names match exactly, so
     * "user.image" is one literal key, not a nested path.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "from_id",
        "id", "to_id", "type", "user.image", "readat", "userChallengeData", "challanegeExerciseData")

    private val dataAdapter: JsonAdapter<NotificationData> =
        moshi.adapter<NotificationData>(NotificationData::class.java, emptySet(),
        "data")

    /**
     * This one adapter serves both fromId and toId; stringAdapter likewise serves id, type, image
     * and readat.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "fromId")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "id")

    private val userChallengeDataAdapter: JsonAdapter<UserChallengeData?> =
        moshi.adapter<UserChallengeData?>(UserChallengeData::class.java,
        emptySet(), "userChallengeData")

    private val challengeExerciseDataAdapter: JsonAdapter<ChallengeExerciseData?> =
        moshi.adapter<ChallengeExerciseData?>(ChallengeExerciseData::class.java,
        emptySet(), "challengeExerciseData")

    @Volatile
    private var constructorRef: Constructor<Notification>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Notification)"

    override fun fromJson(reader: JsonReader): Notification {
        var data: NotificationData? = null
        var fromId: Int? = null
        var id: String? = null
        var toId: Int? = null
        var type: String? = null
        var image: String? = null
        var readAt: String? = null
        var userChallengeData: UserChallengeData? = null
        var challengeExerciseData: ChallengeExerciseData? = null
        // Starts with all bits set, and bit n is cleared when key n of options is read. A present
        // key clears its bit whatever its adapter returns, so a JSON null replaces the default,
        // and a repeated key overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    fromId = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    toId = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    image = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    readAt = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    userChallengeData = userChallengeDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    challengeExerciseData = challengeExerciseDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // Nine keys use the nine low bits, and clearing all of them leaves 0xfffffe00. Example:
        // with only "id" and "type" present, bits 2 and 4 are cleared, mask0 is 0xffffffeb, and
        // this check fails.
        return if (mask0 == 0xfffffe00.toInt()) {
            Notification(
                data = data,
                fromId = fromId,
                id = id,
                toId = toId,
                type = type,
                image = image,
                readat = readAt,
                userChallengeData = userChallengeData,
                challengeExerciseData = challengeExerciseData
            )
        } else {
            // The parameter types must follow Notification's primary constructor order, then the
            // Int mask and the marker type of Kotlin's defaults constructor. Any change to
            // Notification's properties needs matching edits here, in options and in the mask
            // constants.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Notification> = constructorRef ?: Notification::class.java.getDeclaredConstructor(
                NotificationData::class.java, Int::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, UserChallengeData::class.java,
                ChallengeExerciseData::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Set bits in mask0 tell the defaults constructor which arguments to ignore in favour
            // of the declared defaults; the trailing null fills the marker slot.
            localConstructor.newInstance(
                data,
                fromId,
                id,
                toId,
                type,
                image,
                readAt,
                userChallengeData,
                challengeExerciseData,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Notification?) {
        // Only a non-null value can be written; wrapping this adapter with nullSafe() handles
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("from_id")
        intAdapter.toJson(writer, value.fromId)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("to_id")
        intAdapter.toJson(writer, value.toId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("user.image")
        stringAdapter.toJson(writer, value.image)
        writer.name("readat")
        stringAdapter.toJson(writer, value.readat)
        writer.name("userChallengeData")
        userChallengeDataAdapter.toJson(writer, value.userChallengeData)
        writer.name("challanegeExerciseData")
        challengeExerciseDataAdapter.toJson(writer, value.challengeExerciseData)
        writer.endObject()
    }
}
