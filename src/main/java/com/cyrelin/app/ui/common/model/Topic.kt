/*
 * Topic record that Moshi maps from JSON keys of the same names and that Android can pass between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the seven
 * properties in the same order, because a Parcel is read back in sequence with no keys. Each
 * nullable Int is written as a presence flag followed by the value, and the value is written only
 * when it is non-null. Strings are written directly.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Topic(
    @Json(name = "createdby") var createdby: Int? = null,
    @Json(name = "createdon") var createdon: String? = null,
    @Json(name = "id") var id: Int? = null,
    @Json(name = "modifiedby") var modifiedby: String? = null,
    @Json(name = "modifiedon") var modifiedon: String? = null,
    @Json(name = "name") var name: String? = null,
    @Json(name = "rowstatus") var rowstatus: Int? = null
) : Parcelable {
    // Nullable ints are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    /**
     * For example, id = 7 writes 1 then 7, and id = null writes only 0. Adding or reordering a
     * property here without the matching change in the Parcel constructor shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val createdbyValue = createdby
        if (createdbyValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(createdbyValue)
        }
        parcel.writeString(createdon)
        val idValue = id
        if (idValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(idValue)
        }
        parcel.writeString(modifiedby)
        parcel.writeString(modifiedon)
        parcel.writeString(name)
        val rowstatusValue = rowstatus
        if (rowstatusValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rowstatusValue)
        }
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Topic> {
            override fun createFromParcel(parcel: Parcel): Topic {
                return Topic(parcel)
            }

            override fun newArray(size: Int): Array<Topic?> {
                return arrayOfNulls(size)
            }
        }
    }
}
