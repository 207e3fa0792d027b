/*
 * Holds one training entry that Moshi maps from JSON and that Android passes between components as
 * a Parcelable. writeToParcel and createFromParcel must visit all nineteen constructor fields in
 * the same order and with the same encodings. Those encodings are plain ints, strings, and a 0 or
 * 1 presence flag before each nullable Int.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.cyrelin.app.data.remote.ApiManager

@JsonClass(generateAdapter = true)
data class Training(
    @Json(name = "id") var id: Int=0,
    @Json(name = "is_complete") @ApiManager.StringToInt var isComplete: Int?=null,
    @Json(name = "is_unlock") @JvmField var isUnlock: Int?=null,
    @Json(name = "name") var name: String="",
    @Json(name = "section_image_url") var sectionImageUrl: String?=null,
    @Json(name = "seq_no") var seqNo: Int=0,
    @Json(name = "duration") var duration: Int=0,
    @Json(name = "exercise_id") var exerciseId: Int=0,
    @Json(name = "exercise_image_url") var exerciseImageUrl: String?=null,
    @Json(name = "rest") var rest: Int=0,
    @Json(name = "rest_audio_url") var restAudioUrl: String?="",
    @Json(name = "subtitle") var subtitle: String="",
    @Json(name = "video_audio_url") var videoAudioUrl: String="",
    @Json(name = "video_url") var videoUrl: String="",
    @Json(name = "proplayer_videourl") var proPlayerVideoUrl: String?=null,
    @Json(name = "proplayer_score") var proPlayerScore: String?=null,
    @Json(name = "is_won") var isWon: String?=null,
    @Json(name = "max_score") var maxScore: Int?=0,
    @Json(name = "section_rating") var sectionRating: Int?=0
) : Parcelable {
  override fun describeContents() = 0

  // Nullable ints are written as a presence flag (0 or 1) followed by the value.
  override fun writeToParcel(out: Parcel,  flags: Int) {
    out.writeInt(id)
    // Copying the var into a local lets Kotlin smart-cast it to Int for writeInt.
    val isComplete = isComplete
    // For example, isComplete = 3 writes 1 and then 3, while null writes a single 0. The reader
    // therefore consumes one or two ints depending on the flag.
    if (isComplete == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(isComplete)
    }
    val isUnlock = isUnlock
    if (isUnlock == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(isUnlock)
    }
    // name, subtitle, videoAudioUrl and videoUrl are non-null types, which is what lets
    // createFromParcel apply !! to them when reading.
    out.writeString(name)
    out.writeString(sectionImageUrl)
    out.writeInt(seqNo)
    out.writeInt(duration)
    out.writeInt(exerciseId)
    out.writeString(exerciseImageUrl)
    out.writeInt(rest)
    // restAudioUrl defaults to the empty string but is nullable, so it is read back without !!.
    out.writeString(restAudioUrl)
    out.writeString(subtitle)
    out.writeString(videoAudioUrl)
    out.writeString(videoUrl)
    out.writeString(proPlayerVideoUrl)
    out.writeString(proPlayerScore)
    out.writeString(isWon)
    val maxScore = maxScore
    if (maxScore == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(maxScore)
    }
    val sectionRating = sectionRating
    if (sectionRating == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(sectionRating)
    }
  }

  companion object CREATOR : Parcelable.Creator<Training> {
    override fun createFromParcel(parcel: Parcel): Training {
      // The arguments are positional, so their order must match the writes in writeToParcel. A
      // parcel written in any other order shifts every later value.
      return Training(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
      )
    }

    /**
     * Returns an array of the requested size with every slot null.
     */
    override fun newArray(size: Int): Array<Training?> {
      return arrayOfNulls(size)
    }
  }
}
