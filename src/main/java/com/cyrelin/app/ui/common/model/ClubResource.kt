/*
 * Holds one club resource record whose JSON keys are set by @Json, and writes it to an Android
 * Parcel and back. writeToParcel and CREATOR.createFromParcel must handle the same fields in the
 * same order, since the Parcel carries no field names. Each nullable Int and the topic get a 0/1
 * presence flag first, while strings go through writeString and readString directly.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClubResource(
		@Json(name = "club_id") var clubId: Int? = null,
		@Json(name = "createdby") var createdby: Int? = null,
		@Json(name = "createdon") var createdon: String? = null,
		@Json(name = "description") var description: String? = null,
		@Json(name = "document") var document: String? = null,
		@Json(name = "id") var id: Int? = null,
		@Json(name = "image") var image: String? = null,
		@Json(name = "modifiedby") var modifiedby: String? = null,
		@Json(name = "modifiedon") var modifiedon: String? = null,
		@Json(name = "rowstatus") var rowstatus: Int? = null,
		@Json(name = "seq_no") var seqNo: Int? = null,
		@Json(name = "title") var title: String? = null,
		@Json(name = "name") var name: String? = null,
		@Json(name = "topic") var topic: Topic? = null,
		@Json(name = "topic_id") var topicId: Int? = null,
		@Json(name = "type") var type: String? = null,
		@Json(name = "usertype") var usertype: String? = null,
		@Json(name = "video") var video: String? = null,
		@Json(name = "video_url") var videoUrl: String? = null,
) : Parcelable {

		/**
		 * Example: clubId = 5 writes 1 then 5; a null clubId writes only 0, and the reader checks
		 * that flag before reading a value.
		 */
		override fun writeToParcel(parcel: Parcel, flags: Int) {
				with(parcel) {
						if (clubId == null) writeInt(0) else {
								writeInt(1)
								writeInt(clubId!!)
						}
						if (createdby == null) writeInt(0) else {
								writeInt(1)
								writeInt(createdby!!)
						}
						writeString(createdon)
						writeString(description)
						writeString(document)
						if (id == null) writeInt(0) else {
								writeInt(1)
								writeInt(id!!)
						}
						writeString(image)
						writeString(modifiedby)
						writeString(modifiedon)
						if (rowstatus == null) writeInt(0) else {
								writeInt(1)
								writeInt(rowstatus!!)
						}
						if (seqNo == null) writeInt(0) else {
								writeInt(1)
								writeInt(seqNo!!)
						}
						writeString(title)
						writeString(name)
						// Topic writes its own fields straight into this Parcel after the flag, so
						// reading it back goes through Topic.CREATOR on the same Parcel.
						if (topic == null) writeInt(0) else {
								writeInt(1)
								topic?.writeToParcel(parcel, flags)
						}
						if (topicId == null) writeInt(0) else {
								writeInt(1)
								writeInt(topicId!!)
						}
						writeString(type)
						writeString(usertype)
						writeString(video)
						writeString(videoUrl)
				}
		}

		/**
		 * Returns 0 because no file descriptors are written.
		 */
		override fun describeContents(): Int {
				return 0
		}

		companion object {
				@JvmField
				val CREATOR = object : Parcelable.Creator<ClubResource> {
						override fun createFromParcel(parcel: Parcel): ClubResource {
								// Arguments are positional and follow both the constructor's
								// parameter order and the write order above; moving one field in
								// either place shifts every later read.
								return ClubResource(
										if (parcel.readInt() == 0) null else parcel.readInt(),
										if (parcel.readInt() == 0) null else parcel.readInt(),
										kotlin.run { parcel.readString() },
										kotlin.run { parcel.readString() },
										kotlin.run { parcel.readString() },
										if (parcel.readInt() == 0) null else parcel.readInt(),
										kotlin.run { parcel.readString() },
										kotlin.run { parcel.readString() },
										kotlin.run { parcel.readString() },
										if (parcel.readInt() == 0) null else parcel.readInt(),
										if (parcel.readInt() == 0) null else parcel.readInt(),
										kotlin.run { parcel.readString() },
										kotlin.run { parcel.readString() },
										if (parcel.readInt() == 0) null else Topic.CREATOR.createFromParcel(parcel),
										if (parcel.readInt() == 0) null else parcel.readInt(),
										kotlin.run { parcel.readString() },
										kotlin.run { parcel.readString() },
										kotlin.run { parcel.readString() },
										kotlin.run { parcel.readString() },
								)
						}

						override fun newArray(size: Int): Array<ClubResource?> {
								return arrayOfNulls(size)
						}
				}
		}
}
