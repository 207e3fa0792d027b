/*
 * Parcelable record of seven nullable properties, each mapped to a JSON key of the same name and
 * null when that key is absent.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

/**
 * The properties mix Int? and String? types, so the adapter reads them through two separate
 * adapters.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class Effort(
    @Json(name = "createdby")
    var createdby: Int? = null,
    @Json(name = "createdon")
    var createdon: String? = null,
    @Json(name = "id")
    var id: Int? = null,
    @Json(name = "modifiedby")
    var modifiedby: String? = null,
    @Json(name = "modifiedon")
    var modifiedon: String? = null,
    @Json(name = "rowstatus")
    var rowstatus: Int? = null,
    @Json(name = "title")
    var title: String? = null
) : Parcelable
