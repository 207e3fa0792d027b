/*
 * Filter entry with an optional id and name, read from JSON and also written to and rebuilt from
 * an Android Parcel.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SchoolFilter(
    @Json(name = "id")
    @JvmField val id: Int? = null,
    @Json(name = "name")
    val name: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: id 5 writes the ints 1 and 5 before the name, while a null id writes only 0;
     * createFromParcel must read in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading flag tells whether an id follows
        val id = this.id
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SchoolFilter> = object : Parcelable.Creator<SchoolFilter> {
            override fun createFromParcel(parcel: Parcel): SchoolFilter {
                // The id argument is evaluated before name, so the flag, the optional id and then
                // the name are read in the order writeToParcel wrote them.
                return SchoolFilter(
                    id = if (parcel.readInt() == 0) null else parcel.readInt(),
                    name = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SchoolFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
