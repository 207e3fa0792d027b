/*
 * Holds nine nullable values read from JSON keys such as id, plan_title and seq_no, and makes them
 * Parcelable by hand. writeToParcel and createFromParcel must handle the fields in the same order,
 * since a Parcel carries no field names. The three Int fields travel with a presence flag so that
 * null survives the round trip.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IDP(
    @Json(name = "id") var id: Int? = null,
    @Json(name = "image") var image: String? = null,
    @Json(name = "plan_tag") var planTag: String? = null,
    @Json(name = "plan_title") var planTitle: String? = null,
    @Json(name = "r_image") var rImage: String? = null,
    @Json(name = "report_tag") var reportTag: String? = null,
    @Json(name = "report_title") var reportTitle: String? = null,
    @Json(name = "season_id") var seasonId: Int? = null,
    @Json(name = "seq_no") var seqNo: Int? = null
) : Parcelable {
    /**
     * Each nullable Int is written as a flag, either 0 for null or 1 followed by the value. So
     * seasonId = 5 writes 1 then 5, while a null seasonId writes only 0. Strings go through
     * writeString, which records null itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(id!!)
            }
            writeString(image)
            writeString(planTag)
            writeString(planTitle)
            writeString(rImage)
            writeString(reportTag)
            writeString(reportTitle)
            if (seasonId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(seasonId!!)
            }
            if (seqNo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(seqNo!!)
            }

        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<IDP> {
        override fun createFromParcel(parcel: Parcel): IDP {
            return parcel.run {
                // Kotlin evaluates arguments left to right, so each readInt flag is read just
                // before the value it guards, in the order writeToParcel wrote them. The nested
                // readInt runs only when the flag is nonzero.
                IDP(
                    if (readInt() == 0) null else readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readInt()
                )
            }

        }

        override fun newArray(size: Int): Array<IDP?> {
            return arrayOfNulls(size)
        }
    }
}
