/*
 * Holds a user profile response: clubs, the user record from the "data" key, a message, win, tie
 * and match totals, pptg, train modes, categories and positions. Every field has a default. It is
 * parcelled by hand: writeToParcel lays the fields out in a fixed sequence, and CREATOR reads them
 * back in that same sequence. Lists and the user are handed to each element type's own parcel
 * code.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileModal(
    @Json(name = "clubs")
    var clubs: List<Club> = emptyList(),
    @Json(name = "data")
    var user: User = User(),
    @Json(name = "message")
    var message: String = "",
    @Json(name = "streak")
    var streak: String? = "",
    @Json(name = "totalWins")
    var totalWins: Int? = 0,
    @Json(name = "totalTies")
    var totalTies: Int? = 0,
    @Json(name = "totalMatches")
    var totalMatches: Int? = 0,
    @Json(name = "pptg")
    var pptg: Double? = 0.0,
    @Json(name = "modes")
    var modes: List<TrainMode> = emptyList(),
    @Json(name = "category")
    var category: List<ProfileCategory> = emptyList(),
    @Json(name = "positions")
    var positions: List<Position> = emptyList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each list is written as its size followed by its elements, so the reader knows how many
        // element records to consume.
        parcel.writeInt(clubs.size)
        clubs.forEach {
            it.writeToParcel(parcel, flags)
        }
        user.writeToParcel(parcel, flags)
        parcel.writeString(message)
        // writeString accepts null and readString returns it, so streak needs no presence flag,
        // unlike the numeric fields below.
        parcel.writeString(streak)
        // Each nullable number gets a flag: 1 followed by the value, or 0 alone. For totalWins = 5
        // this writes 1 and then 5; for null it writes only 0. The let block returns Unit, which
        // is non-null, so the elvis branch runs only when the field is null.
        totalWins?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        totalTies?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        totalMatches?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        pptg?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        parcel.writeInt(modes.size)
        modes.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(category.size)
        category.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(positions.size)
        positions.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileModal> {
            override fun createFromParcel(parcel: Parcel): ProfileModal {
                // Named arguments are evaluated in the order written, so this order must follow
                // writeToParcel field by field. Each element's CREATOR must read exactly what its
                // writeToParcel wrote, or every later field shifts. The !! on message holds
                // because a non-null message was written.
                return ProfileModal(
                    clubs = parcel.let {
                        val count = it.readInt()
                        // A negative count, as read from a parcel whose earlier reads went out of
                        // step, makes the ArrayList constructor throw.
                        ArrayList<Club>(count).apply {
                            repeat(count) {
                                add(Club.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    user = User.CREATOR.createFromParcel(parcel),
                    message = parcel.readString()!!,
                    streak = parcel.readString(),
                    totalWins = if (parcel.readInt() == 0) null else parcel.readInt(),
                    totalTies = if (parcel.readInt() == 0) null else parcel.readInt(),
                    totalMatches = if (parcel.readInt() == 0) null else parcel.readInt(),
                    pptg = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    modes = parcel.let {
                        val count = it.readInt()
                        ArrayList<TrainMode>(count).apply {
                            repeat(count) {
                                add(TrainMode.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    category = parcel.let {
                        val count = it.readInt()
                        ArrayList<ProfileCategory>(count).apply {
                            repeat(count) {
                                add(ProfileCategory.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    positions = parcel.let {
                        val count = it.readInt()
                        ArrayList<Position>(count).apply {
                            repeat(count) {
                                add(Position.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            // Lets the platform create typed, null-filled arrays of this class when unparcelling
            // arrays.
            override fun newArray(size: Int): Array<ProfileModal?> {
                return arrayOfNulls(size)
            }
        }
    }

}
