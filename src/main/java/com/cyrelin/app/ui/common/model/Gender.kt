/*
 * Carries an id and a name read from JSON, and lets Android pass them between components as a
 * Parcelable by writing and reading the two strings in the same order.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Gender(
    @Json(name = "id") var id: String? = null,
    @Json(name = "name") var name: String? = null
    ): Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out){
                writeString(id)
                writeString(name)
            }
        }

     companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Gender> = levelCreator()
}

class levelCreator: Parcelable.Creator<Gender>{
    /**
     * Reads id first, then name, matching writeToParcel; changing either order would swap the two
     * fields.
     */
    override fun createFromParcel(parcel: Parcel): Gender {
        return Gender(
                parcel.readString(),
                parcel.readString(),
                )
    }

    override fun newArray(size: Int): Array<Gender?> {
        return arrayOfNulls(size)
    }
}}
