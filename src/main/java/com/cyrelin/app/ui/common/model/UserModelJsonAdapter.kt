/*
 * Converts a UserModel to and from a JSON object whose keys data, message and meta map to the
 * user, message and userMeta properties. Reading passes each value to the adapter for its type and
 * records which keys appeared in a bit mask. It then builds the object through the primary
 * constructor, or through a synthetic Kotlin constructor that takes the mask and applies the
 * parameter defaults for missing keys. Writing always emits all three keys in the same order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserModelJsonAdapter(moshi: Moshi) : JsonAdapter<UserModel>() {
    /**
     * The position of each name here is what selectName returns below: 0 is data, 1 is message and
     * 2 is meta. Reordering this list without changing the when branches would store values in the
     * wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data",
            "message", "meta")

    private val userAdapter: JsonAdapter<User> =
            moshi.adapter(User::class.java, emptySet(), "user")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "message")

    private val userMetaAdapter: JsonAdapter<UserMeta> =
            moshi.adapter(UserMeta::class.java, emptySet(), "userMeta")

    @Volatile
    private var constructorRef: Constructor<UserModel>? = null

    override fun fromJson(reader: JsonReader): UserModel {
        reader.beginObject()
        var user: User? = null
        var message: String? = null
        var userMeta: UserMeta? = null
        // Starts as all ones, and each key that is read clears its bit (data is bit 0, message bit
        // 1, meta bit 2). A bit still set afterwards means that parameter was absent.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under data throws instead of being stored, so a key that is
                    // present always yields a non-null value.
                    user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
                            "data", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                            "message", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    userMeta = userMetaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userMeta",
                            "meta", reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared. For example, a payload with only data
        // and meta leaves mask at 0xfffffffd, with bit 1 still set, and so falls through to the
        // reflective path.
        if (mask == 0xfffffff8.toInt()) {
            // Every field was present, so the primary constructor can be used directly.
            return UserModel(user as User, message as String, userMeta as UserMeta)
        }

        // The synthetic constructor takes the three values, then the int mask, then a marker
        // parameter.
        val localConstructor: Constructor<UserModel>? =
                this.constructorRef ?: UserModel::class.java.getDeclaredConstructor(User::class.java,
                String::class.java, UserMeta::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // Absent values are passed as null, and the set bits in mask tell the constructor to use
        // the defaults for them; the trailing null fills the marker slot.
        val result = localConstructor?.newInstance(user, message, userMeta, mask,
                null)
        return result!!
    }

    override fun toJson(writer: JsonWriter, value: UserModel?) {
        // A null value throws here; a caller that needs to write null has to wrap the adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("data")
        userAdapter.toJson(writer, value.user)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("meta")
        userMetaAdapter.toJson(writer, value.userMeta)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("UserModel").append(')')
    }
}
