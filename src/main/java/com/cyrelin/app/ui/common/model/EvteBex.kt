/*
 * Maps a content item from JSON through a Moshi-generated adapter and makes it Parcelable, with
 * audio, video, text, image, ordering and topic fields. The write and read paths must agree field
 * by field. Each nullable Int is preceded by a 0 or 1 presence flag, while strings are written
 * directly.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvteBex(
    @Json(name = "audio") var audio: String? = null,
    @Json(name = "video_url") var video: String? = null,
    @Json(name = "description") var description: String? = null,
    @Json(name = "details") var details: String? = null,
    @Json(name = "id") var id: Int? = null,
    @Json(name = "image") var image: String? = null,
    @Json(name = "seq_no") var seqNo: Int? = null,
    @Json(name = "title") var title: String? = null,
    @Json(name = "topic_name") var topicName: String? = null,
    @Json(name = "topic_id") var topicId: Int? = null,
    @Json(name = "type") var type: String? = null
) : Parcelable {
    /**
     * Any change to the field order here needs the same change in createFromParcel, or later
     * fields are read from the wrong positions.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(audio)
        dest.writeString(video)
        dest.writeString(description)
        dest.writeString(details)
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id!!)
        }
        dest.writeString(image)
        // seqNo 3 writes 1 then 3. A null seqNo writes only 0, so the reader takes no value for
        // it.
        if (seqNo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(seqNo!!)
        }
        dest.writeString(title)
        dest.writeString(topicName)
        if (topicId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(topicId!!)
        }
        dest.writeString(type)
    }

    override fun describeContents(): Int = 0

    class EvteBexCreator : Parcelable.Creator<EvteBex> {
        override fun createFromParcel(parcel: Parcel): EvteBex {
            val audio = parcel.readString()
            val video = parcel.readString()
            val description = parcel.readString()
            val details = parcel.readString()
            // Reads the flag first; a nonzero flag means the next int is the id.
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val image = parcel.readString()
            val seqNo = if (parcel.readInt() == 0) null else parcel.readInt()
            val title = parcel.readString()
            val topicName = parcel.readString()
            val topicId = if (parcel.readInt() == 0) null else parcel.readInt()
            val type = parcel.readString()
            return EvteBex(audio, video, description, details, id, image,
                seqNo, title, topicName, topicId, type)
        }

        override fun newArray(size: Int): Array<EvteBex?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Android finds the creator through a static CREATOR field, which JvmField exposes as a
         * field instead of a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EvteBex> = EvteBexCreator()
    }
}
