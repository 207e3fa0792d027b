/*
 * Converts between JSON objects and FeaturedSession with Moshi, covering thirteen keys. One string
 * adapter serves the eight text fields and one nullable-Int adapter serves the three numeric ones,
 * while joinedUsers has its own list adapter. fromJson records each key it sees by clearing a bit
 * in an int mask. It then either calls the constructor directly when all thirteen keys appeared,
 * or hands the mask to a cached defaults constructor so absent keys get the class defaults of
 * empty string, 0 or an empty list. toJson writes every field under the same JSON names.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FeaturedSessionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeaturedSession>() {

    /**
     * Positions in this list are both the indexes selectName returns and the mask bit numbers, so
     * entries, when branches and bits must stay aligned.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "category",
            "end_time",
            "equipment",
            "id",
            "intensity",
            "length",
            "isJoined",
            "session_desc",
            "session_title",
            "start_time",
            "upload_image",
            "upload_video_url",
            "joinedUsers"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "category")

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val joinedUsersAdapter: JsonAdapter<List<JoinedUser>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, JoinedUser::class.java),
            emptySet(),
            "joinedUsers"
        )

    // Cached synthetic constructor that applies default values to absent fields
    @Volatile
    private var constructorRef: Constructor<FeaturedSession>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FeaturedSession)"

    override fun fromJson(reader: JsonReader): FeaturedSession {
        reader.beginObject()

        // A cleared bit marks a field that was present in the JSON
        var mask = -1
        var category: String? = null
        var endTime: String? = null
        var equipment: String? = null
        var id: Int? = null
        var intensity: String? = null
        var length: Int? = null
        var isJoined: Int? = null
        var sessionDesc: String? = null
        var joinedUsers: List<JoinedUser>? = null
        var sessionTitle: String? = null
        var startTime: String? = null
        var uploadImage: String? = null
        var uploadVideoUrl: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unmatched names are not consumed by selectName, so the name and the value
                    // are both skipped and unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present key clears its bit even if its value decodes to null, so an
                    // explicit null overrides the empty-string default.
                    category = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    endTime = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    equipment = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    id = intAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    intensity = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    length = intAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    isJoined = intAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    sessionDesc = stringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    sessionTitle = stringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    startTime = stringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    uploadImage = stringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    uploadVideoUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    // joinedUsers is non-nullable in the model, so an explicit JSON null fails
                    // here with a JsonDataException naming the field instead of reaching the
                    // constructor.
                    joinedUsers = joinedUsersAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("joinedUsers", "joinedUsers", reader)
                    mask = mask and 0x1000.inv()
                }
            }
        }

        reader.endObject()

        // -8192 is -1 with bits 0 through 12 cleared, meaning all thirteen keys were seen. For
        // example, JSON with only id and joinedUsers leaves mask = -1 & ~8 & ~0x1000 = -4105, so
        // the defaults path runs and the other eleven fields get their defaults.
        if (mask == -8192) {
            // The cast below holds because bit 12 is cleared only after a non-null list has been
            // assigned.
            return FeaturedSession(
                category = category,
                endTime = endTime,
                equipment = equipment,
                id = id,
                intensity = intensity,
                length = length,
                isJoined = isJoined,
                sessionDesc = sessionDesc,
                sessionTitle = sessionTitle,
                startTime = startTime,
                uploadImage = uploadImage,
                uploadVideoUrl = uploadVideoUrl,
                joinedUsers = joinedUsers as List<JoinedUser>
            )
        }
        // The parameter types list the thirteen properties in declaration order, then the int mask
        // and the marker. This must match the class's constructor exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor = constructorRef
            ?: FeaturedSession::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Arguments follow property order, not the order of the local declarations above; the
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(
            category,
            endTime,
            equipment,
            id,
            intensity,
            length,
            isJoined,
            sessionDesc,
            sessionTitle,
            startTime,
            uploadImage,
            uploadVideoUrl,
            joinedUsers,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: FeaturedSession?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        // Keys are written in the same order as the options table, and null fields are passed to
        // the adapters unchanged.
        writer.name("category"); stringAdapter.toJson(writer, value.category)
        writer.name("end_time"); stringAdapter.toJson(writer, value.endTime)
        writer.name("equipment"); stringAdapter.toJson(writer, value.equipment)
        writer.name("id"); intAdapter.toJson(writer, value.id)
        writer.name("intensity"); stringAdapter.toJson(writer, value.intensity)
        writer.name("length"); intAdapter.toJson(writer, value.length)
        writer.name("isJoined"); intAdapter.toJson(writer, value.isJoined)
        writer.name("session_desc"); stringAdapter.toJson(writer, value.sessionDesc)
        writer.name("session_title"); stringAdapter.toJson(writer, value.sessionTitle)
        writer.name("start_time"); stringAdapter.toJson(writer, value.startTime)
        writer.name("upload_image"); stringAdapter.toJson(writer, value.uploadImage)
        writer.name("upload_video_url"); stringAdapter.toJson(writer, value.uploadVideoUrl)
        writer.name("joinedUsers"); joinedUsersAdapter.toJson(writer, value.joinedUsers)
        writer.endObject()
    }
}
