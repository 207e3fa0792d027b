/*
 * Holds one featured session as read from JSON keys such as session_title and upload_video_url,
 * and lets it travel between Android components as a Parcelable. writeToParcel and
 * ParcelCreator.createFromParcel form a pair that must read fields in exactly the order they were
 * written. Each nullable Int is encoded with a presence flag, and the joined users are written as
 * a count followed by each user's own parcel form.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.ArrayList

/**
 * Each constructor default (empty string, 0 or an empty list) is what the JSON adapter fills in
 * when its key is absent from the object.
 */
@JsonClass(generateAdapter = true)
data class FeaturedSession(

    @Json(name = "category")
    var category: String? = "",

    @Json(name = "end_time")
    var endTime: String? = "",

    @Json(name = "equipment")
    var equipment: String? = "",

    @Json(name = "id")
    var id: Int? = 0,

    @Json(name = "intensity")
    var intensity: String? = "",

    @Json(name = "length")
    var length: Int? = 0,

    @Json(name = "isJoined")
    var isJoined: Int? = 0,

    @Json(name = "session_desc")
    var sessionDesc: String? = "",

    @Json(name = "session_title")
    var sessionTitle: String? = "",

    @Json(name = "start_time")
    var startTime: String? = "",

    @Json(name = "upload_image")
    var uploadImage: String? = "",

    @Json(name = "upload_video_url")
    var uploadVideoUrl: String? = "",

    @Json(name = "joinedUsers")
    var joinedUsers: List<JoinedUser> = emptyList()
) : Parcelable {

    override fun describeContents(): Int = 0
    /**
     * Strings go through writeString, which accepts null, so only the Int fields need an explicit
     * presence flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(category)
        out.writeString(endTime)
        out.writeString(equipment)
        val id = this.id
        // Flag 0 means null and nothing follows; flag 1 is followed by the value, so id = 42
        // writes 1 then 42.
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(intensity)
        val length = this.length
        if (length == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(length)
        }
        val isJoined = this.isJoined
        if (isJoined == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(isJoined)
        }
        out.writeString(sessionDesc)
        out.writeString(sessionTitle)
        out.writeString(startTime)
        out.writeString(uploadImage)
        out.writeString(uploadVideoUrl)
        val joinedUsers = this.joinedUsers
        // The size is written first so the reader knows how many JoinedUser entries to rebuild
        // before the parcel ends.
        out.writeInt(joinedUsers.size)
        for (user in joinedUsers) {
            user.writeToParcel(out, flags)
        }
    }

    class ParcelCreator : Parcelable.Creator<FeaturedSession> {
        override fun createFromParcel(parcel: Parcel): FeaturedSession {
            val category = parcel.readString()
            val endTime = parcel.readString()
            val equipment = parcel.readString()
            // The flag is read before the value, mirroring writeToParcel; reading any field out of
            // order shifts every later field.
            val id: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
            val intensity = parcel.readString()
            val length: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
            val isJoined: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
            val sessionDesc = parcel.readString()
            val sessionTitle = parcel.readString()
            val startTime = parcel.readString()
            val uploadImage = parcel.readString()
            val uploadVideoUrl = parcel.readString()
            val joinedUsersSize: Int = parcel.readInt()
            val joinedUsers: ArrayList<JoinedUser> = ArrayList<JoinedUser>(joinedUsersSize)
            for (i in 0 until joinedUsersSize) {
                joinedUsers.add(JoinedUser.CREATOR.createFromParcel(parcel))
            }
            return FeaturedSession(category, endTime, equipment, id, intensity, length, isJoined, sessionDesc, sessionTitle, startTime, uploadImage, uploadVideoUrl, joinedUsers)
        }

        override fun newArray(size: Int): Array<FeaturedSession?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FeaturedSession> = ParcelCreator()
    }
}
