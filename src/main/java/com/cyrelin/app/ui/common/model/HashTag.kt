/*
 * Holds one hashtag record whose nullable fields default to 0 or an empty string. The fields are
 * filled from JSON through the Moshi annotations, and the record can be passed between Android
 * components as a Parcelable. writeToParcel and createFromParcel must handle the fields in the
 * same order, because a Parcel is read back sequentially.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HashTag(
    @Json(name = "createdby") var createdby: Int? = 0,
    @Json(name = "createdon") var createdon: String? = "",
    @Json(name = "id") var id: Int? = 0,
    @Json(name = "modifiedby") var modifiedby: Int? = 0,
    @Json(name = "modifiedon") var modifiedon: String? = "",
    @Json(name = "name") var name: String? = "",
    @Json(name = "rowstatus") var rowstatus: Int? = 0
) : Parcelable {

    // Nullable ints are written as a presence flag (0 = null, 1 = set) followed by the value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val createdby = this.createdby
        if (createdby == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(createdby)
        }
        // String fields carry no presence flag, because writeString and readString handle null
        // themselves.
        parcel.writeString(createdon)
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        val modifiedby = this.modifiedby
        if (modifiedby == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(modifiedby)
        }
        parcel.writeString(modifiedon)
        parcel.writeString(name)
        val rowstatus = this.rowstatus
        if (rowstatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rowstatus)
        }
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the companion is exposed as the static CREATOR field that Parcelable
     * lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<HashTag> {
        override fun createFromParcel(parcel: Parcel): HashTag {
            // Kotlin evaluates arguments left to right, so each flag-and-value pair is read in
            // write order. A 0 flag yields null and skips the value read. For example, a null
            // createdby writes just 0, which reads back as null before createdon's string.
            return HashTag(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HashTag?> {
            return arrayOfNulls(size)
        }
    }
}
