/*
 * Holds one sign-up record that Moshi maps from snake_case JSON keys and that Android can pass
 * between components as a Parcelable. Every property has a default, so an empty instance can be
 * built without arguments. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order, because a Parcel is read back in the order it was written. The plans
 * list goes into the parcel as a count followed by each Plan's own parcel form.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpData(
    @Json(name = "club_code") var clubCode: String = "",
    @Json(name = "club_id") var clubId: Int = 0,
    @Json(name = "club_module_type") var clubModuleType: String = "",
    @Json(name = "created") var created: String = "",
    @Json(name = "email") var email: String = "",
    @Json(name = "id") var id: Int = 0,
    @Json(name = "is_player_pay") var isPlayerPay: Int = 0,
    @Json(name = "modified") var modified: String = "",
    @Json(name = "name") var name: String = "",
    @Json(name = "password") var password: String = "",
    @Json(name = "plans") var plans: List<Plan> = emptyList(),
    @Json(name = "role_id") var roleId: Int = 0,
    @Json(name = "token") var token: String = "",
    @Json(name = "username") var username: String = "",
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel, so any added, removed or
     * reordered field must change both methods together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(clubCode)
        out.writeInt(clubId)
        out.writeString(clubModuleType)
        out.writeString(created)
        out.writeString(email)
        out.writeInt(id)
        out.writeInt(isPlayerPay)
        out.writeString(modified)
        out.writeString(name)
        out.writeString(password)
        // The size comes first so the reader knows how many Plan entries follow; an empty list
        // writes just 0.
        out.writeInt(plans.size)
        for (plan in plans) {
            plan.writeToParcel(out, flags)
        }
        out.writeInt(roleId)
        out.writeString(token)
        out.writeString(username)
    }

    companion object CREATOR : Parcelable.Creator<SignUpData> {
        override fun createFromParcel(parcel: Parcel): SignUpData {
            // Each String property is written from a non-null value, so the reads here expect
            // non-null strings back in the same sequence.
            return SignUpData(
                clubCode = parcel.readString()!!,
                clubId = parcel.readInt(),
                clubModuleType = parcel.readString()!!,
                created = parcel.readString()!!,
                email = parcel.readString()!!,
                id = parcel.readInt(),
                isPlayerPay = parcel.readInt(),
                modified = parcel.readString()!!,
                name = parcel.readString()!!,
                password = parcel.readString()!!,
                plans = MutableList(parcel.readInt()) {
                    // MutableList calls this once per index, so three plans run it three times,
                    // each reading the next Plan from the parcel.
                    Plan.CREATOR.createFromParcel(parcel)
                },
                roleId = parcel.readInt(),
                token = parcel.readString()!!,
                username = parcel.readString()!!,
            )
        }

        /**
         * Gives a typed array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<SignUpData?> {
            return arrayOfNulls(size)
        }
    }
}
