/*
 * Models one player as a name, an id and a list of Input entries; Moshi reads it from JSON and
 * Parcelize lets it travel between Android components.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Player(

    @Json(name = "input")
    var input: List<Input>? = listOf(),

    @Json(name = "name")
    var name: String? = null,

    @Json(name = "player_id")
    var playerId: Int? = null
) : Parcelable
