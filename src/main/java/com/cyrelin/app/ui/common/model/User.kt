/*
 * User holds one user record that a Moshi-generated adapter builds from JSON, and it can travel
 * between Android components inside a Parcel. writeToParcel writes every property in declaration
 * order, and CREATOR.createFromParcel reads them back in that same order as positional constructor
 * arguments. The two sequences must stay in lockstep, so adding, removing or reordering a property
 * means editing both sides, or every later read lands on the wrong bytes. The nested plans list is
 * written as a count followed by each Plan's own parcel data, and it is rebuilt through
 * Plan.CREATOR.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "address") var address: String? = "",
    @Json(name = "age") var age: Int? = 0,
    @Json(name = "club_id") var clubId: Int? = 0,
    @Json(name = "device_token") var deviceToken: String? = "",
    @Json(name = "dob") var dob: String? = "",
    @Json(name = "email") var email: String = "",
    @Json(name = "first_name") var firstName: String? = "",
    @Json(name = "gender") var gender: String? = "",
    @Json(name = "id") var id: Int = 0,
    @Json(name = "image") var image: String? = "",
    @Json(name = "is_registrationComplete") var isRegistrationComplete: Int = 0,
    @Json(name = "last_name") var lastName: String? = "",
    @Json(name = "middle_name") var middleName: String? = "",
    @Json(name = "name") var name: String? = "",
    @Json(name = "phone") var phone: String? = "",
    @Json(name = "player_position_id") var playerPositionId: Int? = 0,
    @Json(name = "starting_point_id") var startingPointId: Int? = null,
    @Json(name = "status") var status: Int? = 0,
    @Json(name = "token") var token: String? = "",
    @Json(name = "username") var username: String? = "",
    @Json(name = "club_image") var clubImage: String? = "",
    @Json(name = "club_name") var clubName: String? = null,
    @Json(name = "jersey_number") var jerseyNumber: Int? = 0,
    @Json(name = "points") var points: Int? = 0,
    @Json(name = "rank") var rank: Int? = 0,
    @Json(name = "point_total") var pointTotal: Int? = 0,
    @Json(name = "row_number") var rowNumber: Int? = 0,
    @Json(name = "overall_rating") var overallRating: Int? = 0,
    @Json(name = "position_name") var positionName: String? = "",
    @Json(name = "TeamName") var teamName: String? = "",
    @Json(name = "club_module_type") var clubModuleType: String? = "",
    @Json(name = "team_id") var teamId: Int? = 0,
    @Json(name = "is_paymentComplete") var isPaymentComplete: Int? = 0,
    @Json(name = "plans") var plans: List<Plan> = listOf(),
    @Json(name = "is_club_change") var isClubChange: Int? = 0,
    @Json(name = "is_player_pay") var isPlayerPay: Int? = 0,
    @Json(name = "is_subscription_expire") var isSubscriptionExpire: Int? = 0,
    @Json(name = "isSupport") var isSupport: Int? = 0,
    @Json(name = "isRequested") var isRequested: Int? = 0,
    @Json(name = "total_supporters") var totalSupporters: Int? = 0,
    @Json(name = "is_notification") var isNotification: Int? = 0,
    @Json(name = "role_id") var roleId: Int? = 0,
    @Json(name = "total_supportings") var totalSupporting: Int? = 0

): Parcelable
{
    // Nullable ints are written as a presence flag (0 = null, 1 = present) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings need no presence flag, because writeString accepts null and readString returns
        // it, so nullable strings such as address survive the round trip.
        parcel.writeString(address)
        // For example, age = 25 writes 1 then 25, while age = null writes a single 0. The reader
        // sees that 0 and reads no value int, so both cases stay aligned.
        age?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        clubId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(deviceToken)
        parcel.writeString(dob)
        // email is non-nullable, so it is always written as a real string, and the reader unwraps
        // it with !!.
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeString(gender)
        // id and isRegistrationComplete are non-null Ints, so they are written bare with no flag.
        // The reader takes each with a single readInt.
        parcel.writeInt(id)
        parcel.writeString(image)
        parcel.writeInt(isRegistrationComplete)
        parcel.writeString(lastName)
        parcel.writeString(middleName)
        parcel.writeString(name)
        parcel.writeString(phone)
        playerPositionId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // startingPointId defaults to null rather than 0, so a default-constructed User writes
        // only the 0 flag here.
        startingPointId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        status?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(token)
        parcel.writeString(username)
        parcel.writeString(clubImage)
        parcel.writeString(clubName)
        jerseyNumber?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        points?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        rank?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        pointTotal?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        rowNumber?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        overallRating?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(positionName)
        parcel.writeString(teamName)
        parcel.writeString(clubModuleType)
        teamId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        isPaymentComplete?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // The list is written as its size first and then each element. For example, two plans
        // write 2, then plan A's fields, then plan B's fields. This works only if Plan's own
        // writeToParcel and createFromParcel consume exactly the same number of values.
        parcel.writeInt(plans.size)
        for(e in  plans)
            e.writeToParcel(parcel, flags)
        // These flagged ints follow the plan data, so their position depends on the plan loop
        // consuming exactly what it wrote.
        isClubChange?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        isPlayerPay?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        isSubscriptionExpire?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        isSupport?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        isRequested?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        totalSupporters?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        isNotification?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        roleId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        totalSupporting?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
    }

    // Returning 0 declares that the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android finds a Parcelable's creator through a static field named CREATOR. Naming the
    // companion object CREATOR provides that field.
    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Arguments are positional and are evaluated left to right, so each read consumes the
            // parcel in the order writeToParcel wrote it. Each flagged field calls readInt twice
            // when its flag is 1 and once when it is 0.
            return User(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                ArrayList<Plan>().apply {
                    // The count is read first, and that many Plans are then rebuilt from the
                    // following bytes. A count of 0 leaves the list empty and reads nothing more
                    // before the next flag.
                    repeat(parcel.readInt()) {
                        // Each call to createFromParcel advances the parcel past one Plan's data,
                        // so the next iteration starts on the next Plan.
                        add(Plan.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        /**
         * The framework uses newArray to allocate typed arrays when it unparcels arrays of User.
         * The slots start as null and are filled afterwards.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
