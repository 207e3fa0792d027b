/*
 * Holds one evaluation note with its optional team event. It is read from JSON through Moshi and
 * passed between Android components as a Parcelable, where writeToParcel and createFromParcel must
 * keep the same field order.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvaluationNote(
	@Json(name = "id") var id: Int? = null,
	@Json(name = "notes") var notes: String? = null,
	@Json(name = "createdon") var createdon: String? = null,
	@Json(name = "team_event") var teamEvent: TeamEvent? = null
) : Parcelable {
	companion object CREATOR : Parcelable.Creator<EvaluationNote> {
		/**
		 * Each nullable Int or object is preceded by a 0/1 presence flag. The team event is read
		 * with TeamEvent's creator directly because writeToParcel writes it without a class
		 * header.
		 */
		override fun createFromParcel(parcel: Parcel): EvaluationNote = EvaluationNote(
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else TeamEvent.CREATOR.createFromParcel(parcel)
		)

		override fun newArray(size: Int): Array<EvaluationNote?> = arrayOfNulls(size)
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int): Unit {
		val id = this.id
		if (id == null)
			dest.writeInt(0)
		else {
			dest.writeInt(1)
			dest.writeInt(id)
		}
		dest.writeString(notes)
		dest.writeString(createdon)
		val teamEvent = this.teamEvent
		if (teamEvent == null)
			dest.writeInt(0)
		else {
			dest.writeInt(1)
			teamEvent.writeToParcel(dest, flags)
		}
	}
}
