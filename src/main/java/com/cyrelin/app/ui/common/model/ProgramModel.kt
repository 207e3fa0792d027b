package com.cyrelin.app.ui.common.model

import cf.Json
import cf.JsonClass

@JsonClass(generateAdapter = true)
data class ProgramModel (

    @Json(name="message"         ) var message      : String?           = null,
    @Json(name="status"          ) var status       : Int?              = null,
    @Json(name="userPrograms"    ) var userPrograms : List<UserProgram>? = null

)
