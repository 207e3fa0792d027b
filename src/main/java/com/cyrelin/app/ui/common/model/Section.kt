/*
 * Carries one section record decoded from JSON and lets it pass between Android components as a
 * Parcelable. A Parcel stores no field names, so writeToParcel and createFromParcel must handle
 * the thirteen fields in the same order and with the same types. Adding or reordering a field
 * means changing both places together.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Section(
    @Json(name = "id")
    var id: Int = 0,

    @Json(name = "is_complete")
    var isComplete: Int = 0,

    @Json(name = "is_unlock")
    @JvmField var isUnlock: Int = 0,

    @Json(name = "name")
    var name: String = "",

    @Json(name = "seq_no")
    var seqNo: Int = 0,

    @Json(name = "duration")
    var duration: Int? = null,

    @Json(name = "subtitle")
    var subtitle: String? = null,

    @Json(name = "section_image_url")
    var sectionImageUrl: String? = "",

    @Json(name = "session_image_url")
    var sessionImageUrl: String? = "",

    @Json(name = "description")
    var description: String? = null,

    @Json(name = "session_name")
    var sessionName: String = "",

    @Json(name = "primary_skill")
    var primarySkill: String? = null,

    @Json(name = "section_rating")
    var sectionRating: Int? = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(isComplete)
        parcel.writeInt(isUnlock)
        parcel.writeString(name)
        parcel.writeInt(seqNo)
        // Nullable ints are written as a presence flag followed by the value
        if (duration == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // duration is a mutable property, so Kotlin cannot smart-cast it after the null check,
            // and the !! is needed to get the Int.
            parcel.writeInt(duration!!)
        }
        parcel.writeString(subtitle)
        parcel.writeString(sectionImageUrl)
        parcel.writeString(sessionImageUrl)
        parcel.writeString(description)
        parcel.writeString(sessionName)
        parcel.writeString(primarySkill)
        if (sectionRating == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // For example, a rating of 4 is written as 1 then 4, and a null rating is written as a
            // lone 0, so the reader sees one or two ints for this field.
            parcel.writeInt(sectionRating!!)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Section> {
            override fun createFromParcel(parcel: Parcel): Section {
                // Reads in the same order as writeToParcel. For duration and sectionRating the
                // first int read is the presence flag, and the value int is read only when that
                // flag is non-zero.
                return Section(
                    id = parcel.readInt(),
                    isComplete = parcel.readInt(),
                    isUnlock = parcel.readInt(),
                    name = parcel.readString()!!,
                    seqNo = parcel.readInt(),
                    duration = if (parcel.readInt() == 0) null else parcel.readInt(),
                    subtitle = parcel.readString(),
                    sectionImageUrl = parcel.readString(),
                    sessionImageUrl = parcel.readString(),
                    description = parcel.readString(),
                    sessionName = parcel.readString()!!,
                    primarySkill = parcel.readString(),
                    sectionRating = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            // Used when a Parcel holds an array of sections; the slots start null until
            // createFromParcel fills them.
            override fun newArray(size: Int): Array<Section?> {
                return arrayOfNulls(size)
            }
        }
    }
}
