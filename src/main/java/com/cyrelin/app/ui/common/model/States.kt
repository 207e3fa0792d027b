/*
 * A state record with nullable country id, id and name, read from JSON through Moshi and passed
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order and
 * CREATOR.createFromParcel reads them back in that same order, so any change to one must be
 * matched in the other.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class States(
    @Json(name = "country_id")
    val countryId: Int? = null,
    @Json(name = "id")
    @JvmField val id: Int? = null,
    @Json(name = "state_name")
    val stateName: String? = null
) : Parcelable {

    // Nullable ints are written as a presence flag (0 or 1) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (countryId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(countryId)
        }
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        // writeString accepts null, so a missing name needs no flag of its own.
        parcel.writeString(stateName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<States> {
        /**
         * Arguments are evaluated in order: flag then value for countryId, flag then value for id,
         * then the name; a flag of 0 skips reading a value.
         */
        override fun createFromParcel(parcel: Parcel): States {
            return States(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<States?> {
            return arrayOfNulls(size)
        }
    }
}
