/*
 * Maps a player entry from JSON through a Moshi-generated adapter and lets it be passed between
 * Android components as a Parcelable. writeToParcel and CoachPlayerCreator.createFromParcel must
 * handle the fields in the same order: a presence flag and the id, then the team name, then the
 * username.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoachPlayer(
    @Json(name = "player_id") var playerId: Int? = null,
    @Json(name = "team_name") var teamName: String? = null,
    @Json(name = "username") var username: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0 or 1 flag comes before the id so that null survives the round trip: id 7 writes 1
        // then 7, while a null id writes only 0.
        if (playerId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(playerId!!)
        }
        dest.writeString(teamName)
        dest.writeString(username)
    }

    override fun describeContents(): Int = 0

    class CoachPlayerCreator : Parcelable.Creator<CoachPlayer> {
        override fun createFromParcel(parcel: Parcel): CoachPlayer {
            val playerId = if (parcel.readInt() == 0) null else parcel.readInt()
            val teamName = parcel.readString()
            val username = parcel.readString()
            return CoachPlayer(playerId, teamName, username)
        }

        override fun newArray(size: Int): Array<CoachPlayer?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoachPlayer> = CoachPlayerCreator()
    }
}
