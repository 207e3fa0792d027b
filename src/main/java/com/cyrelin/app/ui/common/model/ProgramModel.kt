/*
 * Holds a program response: a message, a numeric status and a list of UserProgram, each nullable
 * and null when its key is absent.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProgramModel (

    @Json(name="message"         ) var message      : String?           = null,
    @Json(name="status"          ) var status       : Int?              = null,
    @Json(name="userPrograms"    ) var userPrograms : List<UserProgram>? = null

)
