package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import cf.p_2
import cf.u_2

@u_2(generateAdapter = true)
data class Gender(
    @p_2(name = "id") var id: String? = null,
    @p_2(name = "name") var name: String? = null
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
