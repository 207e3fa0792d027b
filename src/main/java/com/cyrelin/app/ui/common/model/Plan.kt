/*
 * Subscription plan parsed from JSON by Moshi, with every absent field defaulting to an empty
 * string, and passed between Android components as a Parcelable.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Plan(
    @Json(name = "actual_rate")
    val actualRate: String? = "",
    @Json(name = "apple_subscription_id")
    val appleSubscriptionId: String? = "",
    @Json(name = "google_subscription_id")
    val googleSubscriptionId: String? = "",
    @Json(name = "module_type")
    val moduleType: String? = "",
    @Json(name = "rate")
    val rate: String? = "",
    @Json(name = "subscription_frequency")
    val subscriptionFrequency: String? = ""
) : Parcelable {
    /** Parcelable **/
    override fun describeContents() = 0

    /**
     * The fields are written by position, without names, in property order. createFromParcel reads
     * them back in the same order, so both lists must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(actualRate)
            writeString(appleSubscriptionId)
            writeString(googleSubscriptionId)
            writeString(moduleType)
            writeString(rate)
            writeString(subscriptionFrequency)
        }
    }

    class PlanCreator : Parcelable.Creator<Plan> {
        override fun createFromParcel(parcel: Parcel) = Plan(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        /**
         * Returns an array of the requested size with every slot null, for the platform to fill.
         */
        override fun newArray(size: Int): Array<Plan?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Plan> = PlanCreator()
    }
}
