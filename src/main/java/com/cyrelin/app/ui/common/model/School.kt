/*
 * Holds one school record that Moshi fills from JSON using the snake-case names in the
 * annotations, and lets Android pass it between components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order, because a Parcel is
 * read back by position rather than by name. Strings go through the Parcel's own nullable string
 * support. Nullable Ints go through a presence flag written by writeNullableInt and read back
 * inline in createFromParcel.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class School(

    @Json(name = "coach_rank")
    var coachRank: String? = null,

    @Json(name = "seasons_name")
    var seasonName: String? = null,

    @Json(name = "conference_id")
    var conferenceId: Int? = null,

    @Json(name = "conference_name")
    var conferenceName: String? = null,

    @Json(name = "division_id")
    var divisionId: Int? = null,

    @Json(name = "division_name")
    var divisionName: String? = null,

    @Json(name = "email")
    var email: String? = null,

    @Json(name = "finish")
    var finish: String? = null,

    @Json(name = "gender")
    var gender: String? = null,

    @Json(name = "head_coach")
    var headCoach: String? = null,

    @Json(name = "id")
    var id: Int? = null,

    @Json(name = "image")
    var image: String? = null,

    @Json(name = "ischecked")
    var ischecked: Int? = null,

    @Json(name = "RPI")
    var rpi: String? = null,

    @Json(name = "school_name")
    var schoolName: String? = null,

    @Json(name = "size_of_school")
    var sizeOfSchool: String? = null,

    @Json(name = "state_id")
    var stateId: Int? = null,

    @Json(name = "state_name")
    var stateName: String? = null,

    @Json(name = "city_name")
    var cityName: String? = null,

    @Json(name = "WLT")
    var winLossTie: String? = null,

    @Json(name = "website")
    var website: String? = null
) : Parcelable {
    /**
     * Returns 0 because the record holds only strings and ints, with no file descriptors needing
     * special marshalling.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order must match the constructor argument order in createFromParcel; a new field
     * has to be added at the same position in both, or every later field is read from the wrong
     * bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(coachRank)
        out.writeString(seasonName)
        writeNullableInt(out, conferenceId)
        out.writeString(conferenceName)
        writeNullableInt(out, divisionId)
        out.writeString(divisionName)
        out.writeString(email)
        out.writeString(finish)
        out.writeString(gender)
        out.writeString(headCoach)
        writeNullableInt(out, id)
        out.writeString(image)
        writeNullableInt(out, ischecked)
        out.writeString(rpi)
        out.writeString(schoolName)
        out.writeString(sizeOfSchool)
        writeNullableInt(out, stateId)
        out.writeString(stateName)
        out.writeString(cityName)
        out.writeString(winLossTie)
        out.writeString(website)
    }

    // A nullable Int is written as a presence flag (0 or 1) followed by the value when present.
    private fun writeNullableInt(out: Parcel, value: Int?) {
        // For example, id = null writes a single 0, while id = 7 writes 1 and then 7, so the
        // reader knows whether to consume a second int.
        if (value == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(value)
        }
    }

    /**
     * Android locates the creator through the static CREATOR field, which the companion object's
     * name provides.
     */
    companion object CREATOR : Parcelable.Creator<School> {
        override fun createFromParcel(parcel: Parcel): School {
            // Each inline check reads the presence flag first and reads the value only when the
            // flag is non-zero, mirroring writeNullableInt; the arguments are positional and
            // follow the order of the primary constructor.
            return School(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Supplies typed arrays for the Parcelable framework when it unparcels arrays of School.
         */
        override fun newArray(size: Int): Array<School?> {
            return arrayOfNulls(size)
        }
    }
}
