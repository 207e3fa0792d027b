/*
 * A request body whose Moshi-generated adapter writes age as "dob" and jugglingScore as
 * "juggling_score".
 */
package com.cyrelin.app.ui.home.train.skill

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorvaVelRequest(
    @Json(name = "dob")
    var age: String = "",
    @Json(name = "juggling_score")
    var jugglingScore: String = ""
)
