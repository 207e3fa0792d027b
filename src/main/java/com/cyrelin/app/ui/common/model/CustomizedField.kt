/*
 * Parcelable id and name pair read from JSON; both are null when their key is absent.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class CustomizedField(
    @Json(name = "id")
    var id: Int? = null,
    @Json(name = "name")
    var name: String? = null
): Parcelable
