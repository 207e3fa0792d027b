/*
 * Holds a club's description, id, image and name. Moshi maps each field to the JSON key of the
 * same name. Parcelable lets a Club pass between Android components as a Parcel, and both paths
 * keep the fields in one order.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Club(@Json(name = "description") var description: String = "",
                @Json(name = "id") var id: Int = 0,
                @Json(name = "image") var image: String = "",
                @Json(name = "name") var name: String = ""): Parcelable {

    /**
     * createFromParcel reads the values back in exactly this order, so any change to the writes
     * here must be mirrored there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeInt(id)
        parcel.writeString(image)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Club> {
        override fun createFromParcel(parcel: Parcel): Club {
            return Club(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Club?> {
            return arrayOfNulls(size)
        }
    }

}
