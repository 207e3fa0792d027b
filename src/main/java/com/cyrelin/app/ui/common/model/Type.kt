/*
 * Holds an optional string id and name, each null unless set, stored under JSON keys of the same
 * names.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Type(
  @Json(name = "id")
  var id: String? = null,
  @Json(name = "name")
  var name: String? = null
)
