/*
 * Holds one team event as seven nullable fields that Moshi maps to the snake_case JSON keys named
 * in @Json and that Android can pass between components as a Parcelable. writeToParcel and
 * createFromParcel walk the fields in the same fixed order, so a field added, removed or moved
 * must change in both places, or every later field is read misaligned.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeamEvent(

    @Json(name = "id")
    var id: Int? = null,

    @Json(name = "team_id")
    var teamId: Int? = null,

    @Json(name = "type")
    var type: String? = null,

    @Json(name = "opponent_or_topic")
    var opponentOrTopic: String? = null,

    @Json(name = "start_date")
    var startDate: String? = null,

    @Json(name = "end_date")
    var endDate: String? = null,

    @Json(name = "repeat_on")
    var repeatOn: String? = null


): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag followed by the value
        id?.let { out.writeInt(1); out.writeInt(it) } ?: out.writeInt(0)
        teamId?.let { out.writeInt(1); out.writeInt(it) } ?: out.writeInt(0)
        out.writeString(type)
        out.writeString(opponentOrTopic)
        out.writeString(startDate)
        out.writeString(endDate)
        out.writeString(repeatOn)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TeamEvent> {
            // Reads values back in the order writeToParcel wrote them: a flag of 0 gives a null id
            // without reading another int, while 1 followed by 7 gives id 7.
            override fun createFromParcel(`in`: Parcel) = TeamEvent(
                id = `in`.readInt().let { if (it == 0) null else `in`.readInt() },
                teamId = `in`.readInt().let { if (it == 0) null else `in`.readInt() },
                type = `in`.readString(),
                opponentOrTopic = `in`.readString(),
                startDate = `in`.readString(),
                endDate = `in`.readString(),
                repeatOn = `in`.readString(),
            )

            override fun newArray(size: Int) = arrayOfNulls<TeamEvent?>(size)
        }
    }
}
