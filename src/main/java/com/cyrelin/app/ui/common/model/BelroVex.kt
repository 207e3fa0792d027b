/*
 * Holds one session record that Moshi fills from JSON and Android passes between components as a
 * Parcelable. The JSON key "duration" lands in length; keys missing from the JSON keep the
 * defaults of empty text or 0, while explicit JSON nulls stay null. writeToParcel and the Parcel
 * constructor must walk the thirteen fields in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// for genarate adapter for kotlin
@JsonClass(generateAdapter = true)
 data class BelroVex(
    @Json(name = "category")
    var category: String? = "",
    @Json(name = "description")
    var description: String? = "",
    @Json(name = "equipment")
    var equipment: String? = "",
    @Json(name = "id")
    var id: Int? = 0,
    @Json(name = "duration")
    var length: Int? = 0,
    @Json(name = "intensity")
    var intensity: String? = "",
    @Json(name = "intensity_id")
    var intensityId: Int? = 0,
    @Json(name = "is_complete")
    var isComplete: String? = "",
    @Json(name = "is_unlock")
    var isUnlock: String? = "",
    @Json(name = "pro_category_id")
    var proCategoryId: Int? = 0,
    @Json(name = "seq_no")
    var seqNo: Int? = 0,
    @Json(name = "session_image_url")
    var sessionImageUrl: String? = "",
    @Json(name = "session_name")
    var sessionName: String? = ""
) : Parcelable {
    // nullable ints are stored as a presence flag (0 = null) followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The write order here must match the read order in the Parcel constructor exactly, since a
     * Parcel carries no field names; moving or adding one field on only one side shifts every
     * later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category)
        parcel.writeString(description)
        parcel.writeString(equipment)
        // For example, id = 5 writes 1 then 5, while a null id writes only 0, so the reader sees
        // flag 0 and never reads a value.
        id?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        length?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(intensity)
        intensityId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(isComplete)
        parcel.writeString(isUnlock)
        proCategoryId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        seqNo?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(sessionImageUrl)
        parcel.writeString(sessionName)
    }

    /**
     * Only strings and ints are written, so no special contents such as file descriptors are
     * reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks this creator up by the name CREATOR when it unparcels a BelroVex.
     */
    companion object CREATOR : Parcelable.Creator<BelroVex> {
        override fun createFromParcel(parcel: Parcel): BelroVex {
            return BelroVex(parcel)
        }

        override fun newArray(size: Int): Array<BelroVex?> {
            // The slots start as null and are filled by the caller.
            return arrayOfNulls(size)
        }
    }
}
