/*
 * Carries an image and name pair through JSON and Android Parcels.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JoinedUser(
		@Json(name = "image") var image: String? = "",
		@Json(name = "name") var name: String? = ""
) : Parcelable {
	/**
	 * Writes image then name, and createFromParcel reads them in that same order, so the two must
	 * change together.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(image)
		parcel.writeString(name)
	}

	/**
	 * 0 means the parcel holds no special objects such as file descriptors.
	 */
	override fun describeContents(): Int =
			0

	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<JoinedUser> {
			override fun createFromParcel(parcel: Parcel): JoinedUser =
					JoinedUser(parcel.readString(), parcel.readString())

			override fun newArray(size: Int): Array<JoinedUser?> =
					arrayOfNulls(size)
		}
	}
}
