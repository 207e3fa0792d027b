/*
 * Carries five Int and three String values, all nullable and null by default so any subset may be
 * set; @Json maps each to a snake_case JSON key, and @Parcelize makes the instance Parcelable so
 * it can pass through Android Bundles and Intents.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class CreateProgramRequest(
    @Json(name = "conditioning")
    var conditioning: Int? = null,

    @Json(name = "length")
    var length: Int? = null,

    @Json(name = "program_name")
    var programName: String? = null,

    @Json(name = "spa")
    var spa: Int? = null,

    @Json(name = "strength")
    var strength: Int? = null,

    @Json(name = "program_id")
    var programId: Int? = null,

    @Json(name = "type")
    var type: String? = null,

    @Json(name = "program_goal")
    var programGoal: String? = null

) : Parcelable
