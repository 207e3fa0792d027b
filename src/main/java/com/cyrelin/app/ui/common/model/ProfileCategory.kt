/*
 * Holds one rating and short-code pair, read from JSON by a Moshi adapter and passed between
 * Android components as a Parcelable. Both properties have defaults, so the class can also be
 * built with no arguments.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileCategory(
    @Json(name = "rating")
    var rating: Int = 0,
    @Json(name = "short_code")
    var shortCode: String = ""
) : Parcelable {

    /**
     * The int is written before the string, and createFromParcel must read them in that same order
     * or it misreads the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rating)
        parcel.writeString(shortCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileCategory> {
            // The !! throws if the parcel held null at that position. writeToParcel never writes
            // null there, because shortCode is non-null.
            override fun createFromParcel(parcel: Parcel): ProfileCategory {
                return ProfileCategory(
                    rating = parcel.readInt(),
                    shortCode = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ProfileCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

}
