/*
 * Holds one program record with thirteen nullable fields, each defaulting to null. Moshi maps the
 * fields to snake_case JSON keys, and the class also travels through Android Parcels.
 * writeToParcel and CREATOR.createFromParcel walk the fields in the same declaration order:
 * strings go through writeString and readString, and each Int? is written as a flag followed by
 * the value. Any change to field order or type has to be made on both sides, or reads shift onto
 * the wrong values.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProgram(

    @Json(name = "conditioning")
    val conditioning: Int? = null,

    @Json(name = "createdon")
    val createdon: String? = null,

    @Json(name = "id")
    val id: Int? = null,

    @Json(name = "length")
    val length: Int? = null,

    @Json(name = "modifiedon")
    val modifiedon: String? = null,

    @Json(name = "program_goal")
    val programGoal: String? = null,

    @Json(name = "program_name")
    val programName: String? = null,

    @Json(name = "programs_id")
    val programsId: Int? = null,

    @Json(name = "rowstatus")
    val rowstatus: String? = null,

    @Json(name = "spa")
    val spa: Int? = null,

    @Json(name = "strength")
    val strength: Int? = null,

    @Json(name = "type")
    val type: String? = null,

    @Json(name = "user_id")
    val userId: Int? = null
) : Parcelable {

    // Nullable ints are written as a presence flag (0 or 1) followed by the value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Example: conditioning = 5 writes 1 and then 5, while null writes a single 0. The
            // reader therefore consumes a different number of ints depending on the flags.
            if (conditioning == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(conditioning)
            }
            // A null string is written and read back as null by the Parcel itself, so strings need
            // no presence flag.
            writeString(createdon)
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(id)
            }
            if (length == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(length)
            }
            writeString(modifiedon)
            writeString(programGoal)
            writeString(programName)
            if (programsId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(programsId)
            }
            writeString(rowstatus)
            if (spa == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(spa)
            }
            if (strength == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(strength)
            }
            writeString(type)
            if (userId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(userId)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserProgram> {
            override fun createFromParcel(parcel: Parcel): UserProgram {
                // Arguments are positional and are read in exactly the order writeToParcel wrote
                // them. Each flag read decides whether a second readInt follows for that field.
                return UserProgram(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            // Used by the framework to allocate typed arrays; every slot starts as null.
            override fun newArray(size: Int): Array<UserProgram?> {
                return arrayOfNulls(size)
            }
        }
    }
}
