/*
 * Holds one team record that Moshi decodes from snake_case JSON keys and that Android components
 * can pass as a Parcelable.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable and defaults to null, so JSON that lacks a key still decodes and
 * leaves that field null.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Team(
    @Json(name = "club_id") var clubId: Int? = null,
    @Json(name = "gender") var gender: String? = null,
    @Json(name = "id") var id: Int? = null,
    @Json(name = "name") var name: String? = null,
    @Json(name = "rowstatus") var rowstatus: Int? = null,
    @Json(name = "seq_no") var seqNo: Int? = null
) : Parcelable
