/*
 * Converts PlayerData to and from JSON objects for Moshi. Reading fills six locals and records in
 * a bitmask which keys appeared; a fully populated object goes straight to the primary
 * constructor, otherwise a cached reflective default-argument constructor applies Kotlin's
 * defaults to the missing fields. Writing emits all six keys in a fixed order, with the five Int
 * fields sharing one adapter.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlayerDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayerData>() {
    /**
     * Key order fixes the indices selectName returns, which the when branches in fromJson depend
     * on; reorder both together or values land in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idp_section_mappings",
        "section_id", "sort", "user_answer", "player_input", "coach_input")

    private val idpSectionMappingsAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "idpSectionMappings")

    private val userAnswerAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "userAnswer")

    // Lazily resolved synthetic constructor used when some fields were absent from the JSON
    @Volatile
    private var constructorRef: Constructor<PlayerData>? = null

    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("PlayerData").append(')') }

    override fun fromJson(reader: JsonReader): PlayerData {
        reader.beginObject()
        var idpSectionMappings: Int? = null
        var sectionId: Int? = null
        var sort: Int? = null
        var userAnswer: String? = null
        var playerInput: Int? = null
        var coachInput: Int? = null
        // Starts with every bit set; each key read clears its own bit, bit 0 for
        // idp_section_mappings through bit 5 for coach_input, so a set bit marks a field left to
        // its default, and a key holding JSON null still clears its bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
                // For keys outside options selectName returns -1 without consuming the name, so
                // name and value are both skipped to keep the reader aligned.
                reader.skipName()
                reader.skipValue()
            }
                0 -> {
                    idpSectionMappings = idpSectionMappingsAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    sectionId = idpSectionMappingsAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    sort = idpSectionMappingsAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    userAnswer = userAnswerAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    playerInput = idpSectionMappingsAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    coachInput = idpSectionMappingsAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, meaning every key appeared; with only sort and
        // user_answer present, mask0 is -1 and not 4 and not 8, which is -13, and the else branch
        // runs.
        if (mask0 == -64) {
            return PlayerData(
                idpSectionMappings,
                sectionId,
                sort,
                userAnswer,
                playerInput,
                coachInput
            )
        } else {
            // Parameters are the six field types, then the primitive int mask, then the marker;
            // concurrent first calls may each look it up, and the stored one is reused.
            val localConstructor = this.constructorRef
                ?: PlayerData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask selects which parameters take defaults; the trailing null fills the marker
            // slot.
            val instance = localConstructor.newInstance(
                idpSectionMappings,
                sectionId,
                sort,
                userAnswer,
                playerInput,
                coachInput,
                mask0,
                null
            )
            return instance
        }
    }

    override fun toJson(writer: JsonWriter, value: PlayerData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idp_section_mappings")
        this.idpSectionMappingsAdapter.toJson(writer, value.idpSectionMappings)
        writer.name("section_id")
        this.idpSectionMappingsAdapter.toJson(writer, value.sectionId)
        writer.name("sort")
        this.idpSectionMappingsAdapter.toJson(writer, value.sort)
        writer.name("user_answer")
        this.userAnswerAdapter.toJson(writer, value.userAnswer)
        writer.name("player_input")
        this.idpSectionMappingsAdapter.toJson(writer, value.playerInput)
        writer.name("coach_input")
        this.idpSectionMappingsAdapter.toJson(writer, value.coachInput)
        writer.endObject()
    }
}
