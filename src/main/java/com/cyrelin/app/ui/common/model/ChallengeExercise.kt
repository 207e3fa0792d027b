/*
 * Holds one exercise record that its generated Moshi adapter reads from JSON and that Android
 * components pass around as a Parcelable. writeToParcel flattens the fields in a fixed order.
 * ChallengeExerciseCreator, exposed through CREATOR, rebuilds the object by reading in that same
 * order, so the two sequences must always change together.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default of 0 or an empty string. The adapter's defaults constructor uses
 * these for keys missing from the JSON, but an explicit JSON null still leaves the property null.
 */
@JsonClass(generateAdapter = true)
data class ChallengeExercise(
    @Json(name = "createdby") var createdby: Int? = 0,
    @Json(name = "createdon") var createdon: String? = "",
    @Json(name = "id") var id: Int? = 0,
    @Json(name = "instruction_image_url") var instructionImageUrl: String? = "",
    @Json(name = "modifiedby") var modifiedby: Int? = 0,
    @Json(name = "modifiedon") var modifiedon: String? = "",
    @Json(name = "name") var name: String? = "",
    @Json(name = "rowstatus") var rowstatus: Int? = 0,
    @Json(name = "setup_instruction_default_url") var setupInstructionDefaultUrl: String? = "",
    @Json(name = "setup_instruction_video_url") var setupInstructionVideoUrl: String? = "",
    @Json(name = "step_description") var stepDescription: String? = "",
    @Json(name = "type") var type: String? = "",
    @Json(name = "video_preview_url") var videoPreviewUrl: String? = "",
    @Json(name = "video_url") var videoUrl: String? = ""
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable ints are written as a presence flag (0 or 1) followed by the value.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            if (createdby == null) writeInt(0) else {
                writeInt(1)
                writeInt(createdby!!)
            }
            // Strings need no presence flag, because writeString records a null itself and
            // readString gives it back as null.
            writeString(createdon)
            if (id == null) writeInt(0) else {
                writeInt(1)
                writeInt(id!!)
            }
            writeString(instructionImageUrl)
            if (modifiedby == null) writeInt(0) else {
                writeInt(1)
                writeInt(modifiedby!!)
            }
            writeString(modifiedon)
            writeString(name)
            if (rowstatus == null) writeInt(0) else {
                writeInt(1)
                writeInt(rowstatus!!)
            }
            writeString(setupInstructionDefaultUrl)
            writeString(setupInstructionVideoUrl)
            writeString(stepDescription)
            writeString(type)
            writeString(videoPreviewUrl)
            writeString(videoUrl)
        }
    }

    /**
     * Reads must follow writeToParcel's order exactly, and Kotlin's left-to-right evaluation of
     * the constructor arguments keeps them in that order. For a null createdby only the flag 0 was
     * written, so takeIf yields null, the second readInt is skipped, and the next read lands on
     * createdon.
     */
    class ChallengeExerciseCreator : Parcelable.Creator<ChallengeExercise> {
        override fun createFromParcel(parcel: Parcel): ChallengeExercise = ChallengeExercise(
            parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<ChallengeExercise?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChallengeExercise> = ChallengeExerciseCreator()
    }
}
