/*
 * Carries a user's tournament result flags and image URLs, readable from JSON and passable between
 * Android components as a Parcelable. writeToParcel and ParcelCreator must agree field by field
 * and in the same order. Strings are written directly, and each nullable Int is written as a 0/1
 * presence flag followed, only when the flag is 1, by its value.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TournamentUserScore(
  @Json(name = "logo_url")
  val logoUrl: String? = null,

  @Json(name = "tournament_type")
  val tournamentType: String? = null,

  @Json(name = "is_tournament_complete")
  val isTournamentComplete: Int? = null,

  @Json(name = "is_tournament_won")
  val isTournamentWon: Int? = null,

  @Json(name = "is_match_complete")
  val isMatchComplete: Int? = null,

  @Json(name = "is_match_won")
  val isMatchWon: Int? = null,

  @Json(name = "is_exercise_won")
  val isExerciseWon: Int? = null,

  @Json(name = "trophy_url")
  val trophyUrl : String? = null
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TournamentUserScore> = ParcelCreator()
  }

  class ParcelCreator : Parcelable.Creator<TournamentUserScore> {
    override fun createFromParcel(parcel: Parcel): TournamentUserScore {
      // Kotlin evaluates these arguments left to right, so each flag is read just before its
      // value, matching the write order. For example, an isMatchWon of 3 was written as 1 then 3,
      // while a null wrote only 0, and no value is read for it.
      return TournamentUserScore(
        parcel.readString(), parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<TournamentUserScore?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(this.logoUrl)
    out.writeString(this.tournamentType)

    if (this.isTournamentComplete == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(this.isTournamentComplete)
    }

    if (this.isTournamentWon == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(this.isTournamentWon)
    }

    if (this.isMatchComplete == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(this.isMatchComplete)
    }

    if (this.isMatchWon == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(this.isMatchWon)
    }

    if (this.isExerciseWon == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(this.isExerciseWon)
    }

    out.writeString(this.trophyUrl)
  }
}
