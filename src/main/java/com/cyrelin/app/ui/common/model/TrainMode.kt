/*
 * Holds one training mode decoded by Moshi and lets it be passed in an Android Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order, or the values are read
 * into the wrong fields.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data  class TrainMode(
    @Json(name = "id") @JvmField var id: Int = 0,
    @Json(name = "image") var image: String = "",
    @Json(name = "club_image") var clubImage: String? = "",
    @Json(name = "name") var name: String = "",
    @Json(name = "title") var title: String = ""
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<TrainMode> {
    override fun createFromParcel(parcel: Parcel): TrainMode {
      return TrainMode(parcel)
    }

    override fun newArray(size: Int): Array<TrainMode?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * Reads an int, then four strings, in writeToParcel's order. A null read for image, name or
   * title throws, while clubImage may stay null.
   */
  constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readString()!!,
    parcel.readString(),
    parcel.readString()!!,
    parcel.readString()!!
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(image)
    parcel.writeString(clubImage)
    parcel.writeString(name)
    parcel.writeString(title)
  }

  /**
   * Returns 0 because no field is a file descriptor.
   */
  override fun describeContents(): Int {
    return 0
  }
}
