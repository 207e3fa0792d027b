/*
 * Converts SignUpData to and from JSON for Moshi, mapping each snake_case key to its property.
 * fromJson stores each recognised key in a nullable local and skips keys it does not know. It
 * throws when a known key holds an explicit JSON null. After the object closes, it fills any key
 * that never appeared with the same default the data class uses. toJson always writes all fourteen
 * keys in a fixed order, so a record read from partial JSON comes back out with the defaults
 * written in full.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.unexpectedNull

class SignUpDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpData>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the
     * branch numbers 0 to 13 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("club_code",
            "club_id", "club_module_type", "created", "email", "id", "is_player_pay",
            "modified", "name", "password", "plans", "role_id", "token", "username")

    /**
     * One String adapter serves every string property, even though it is labelled with the first
     * of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "clubCode")

    /**
     * One Int adapter serves clubId, id, isPlayerPay and roleId.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "clubId")

    /**
     * A parameterized List<Plan> type is needed so each list element is decoded with the Plan
     * adapter.
     */
    private val planListAdapter: JsonAdapter<List<Plan>> = moshi.adapter(Types.newParameterizedType(List::class.java, Plan::class.java),
            emptySet(), "plans")

    override fun fromJson(reader: JsonReader): SignUpData {
        // Null in these locals means the key has not been seen yet, which fromJson tells apart
        // from a JSON null that throws.
        var clubCode: String? = null
        var clubId: Int? = null
        var clubModuleType: String? = null
        var created: String? = null
        var email: String? = null
        var id: Int? = null
        var isPlayerPay: Int? = null
        var modified: String? = null
        var name: String? = null
        var password: String? = null
        var plans: List<Plan>? = null
        var roleId: Int? = null
        var token: String? = null
        var username: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // For example, {"club_code": null} throws and names both clubCode and club_code,
                // while an object with no club_code key leaves this local null and later gets "".
                0 -> clubCode = stringAdapter.fromJson(reader) ?: throw unexpectedNull("clubCode",
                        "club_code", reader)
                1 -> clubId = intAdapter.fromJson(reader) ?: throw unexpectedNull("clubId", "club_id",
                        reader)
                2 -> clubModuleType = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("clubModuleType", "club_module_type", reader)
                3 -> created = stringAdapter.fromJson(reader) ?: throw unexpectedNull("created",
                        "created", reader)
                4 -> email = stringAdapter.fromJson(reader) ?: throw unexpectedNull("email", "email",
                        reader)
                5 -> id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                6 -> isPlayerPay = intAdapter.fromJson(reader) ?: throw unexpectedNull("isPlayerPay",
                        "is_player_pay", reader)
                7 -> modified = stringAdapter.fromJson(reader) ?: throw unexpectedNull("modified",
                        "modified", reader)
                8 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name",
                        reader)
                9 -> password = stringAdapter.fromJson(reader) ?: throw unexpectedNull("password",
                        "password", reader)
                // An explicit null for plans throws, while a missing plans key becomes an empty
                // list.
                10 -> plans = planListAdapter.fromJson(reader) ?: throw unexpectedNull("plans",
                        "plans", reader)
                11 -> roleId = intAdapter.fromJson(reader) ?: throw unexpectedNull("roleId",
                        "role_id", reader)
                12 -> token = stringAdapter.fromJson(reader) ?: throw unexpectedNull("token",
                        "token", reader)
                13 -> username = stringAdapter.fromJson(reader) ?: throw unexpectedNull("username",
                        "username", reader)
                -1 -> {
                    // Both the name and its value must be skipped so the reader stays on the next
                    // key; for example, "extra": {"a": 1} is passed over whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Each unseen property falls back to "", 0 or an empty list below, matching the defaults
        // in SignUpData.
        reader.endObject()
        // Properties absent from the JSON take the constructor defaults
        return SignUpData(
            clubCode = clubCode ?: "",
            clubId = clubId ?: 0,
            clubModuleType = clubModuleType ?: "",
            created = created ?: "",
            email = email ?: "",
            id = id ?: 0,
            isPlayerPay = isPlayerPay ?: 0,
            modified = modified ?: "",
            name = name ?: "",
            password = password ?: "",
            plans = plans ?: emptyList(),
            roleId = roleId ?: 0,
            token = token ?: "",
            username = username ?: "",
        )
    }

    /**
     * This adapter does not accept a null SignUpData and throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: SignUpData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when it holds a default, so an empty record produces
        // "club_code": "", "club_id": 0 and so on.
        writer.beginObject()
        writer.name("club_code")
        stringAdapter.toJson(writer, value_.clubCode)
        writer.name("club_id")
        intAdapter.toJson(writer, value_.clubId)
        writer.name("club_module_type")
        stringAdapter.toJson(writer, value_.clubModuleType)
        writer.name("created")
        stringAdapter.toJson(writer, value_.created)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("is_player_pay")
        intAdapter.toJson(writer, value_.isPlayerPay)
        writer.name("modified")
        stringAdapter.toJson(writer, value_.modified)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("plans")
        planListAdapter.toJson(writer, value_.plans)
        writer.name("role_id")
        intAdapter.toJson(writer, value_.roleId)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.endObject()
    }

    /**
     * The name lets errors and logs show which adapter was used.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SignUpData").append(')')
    }
}
