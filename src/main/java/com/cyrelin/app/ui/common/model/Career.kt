/*
 * Holds one career entry whose properties are mapped to snake_case JSON keys, and copies it
 * through an Android Parcel one field at a time.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Career(
    @Json(name = "event_type") var eventType: String = "",
    @Json(name = "id") var id: Int = 0,
    @Json(name = "is_complete") var isComplete: Int = 0,
    @Json(name = "is_unlock") var isUnlock: Int = 0,
    @Json(name = "name") var name: String = "",
    @Json(name = "proplayer_image") var proPlayerImage: String = "",
    @Json(name = "seq_no") var seqNo: Int = 0,
    @Json(name = "title") var title: String? = ""
) : Parcelable {

    /**
     * Writes the eight properties in constructor order. createFromParcel reads them back in the
     * same order and with the same types, so any added or moved field must change in both places.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(eventType)
        out.writeInt(id)
        out.writeInt(isComplete)
        out.writeInt(isUnlock)
        out.writeString(name)
        out.writeString(proPlayerImage)
        out.writeInt(seqNo)
        out.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Career> {
        override fun createFromParcel(parcel: Parcel): Career {
            // The !! reads hold only because writeToParcel writes non-null values into those
            // slots; title is the only one that may come back null.
            return Career(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Career?> {
            return arrayOfNulls(size)
        }
    }
}
