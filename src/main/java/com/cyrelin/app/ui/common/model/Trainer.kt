/*
 * Describes one trainer as image, name and id, read from and written to JSON through Moshi and
 * passable between Android components as a Parcelable.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Trainer(
    @Json(name = "image")
    var image: String? = "",
    @Json(name = "name")
    var name: String? = "",
    @Json(name = "id")
    var id: Int? = 0
): Parcelable
