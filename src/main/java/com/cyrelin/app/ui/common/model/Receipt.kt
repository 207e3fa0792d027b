/*
 * Holds purchase details for JSON. Every field has a default (an empty string or false), so any
 * key may be missing.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Receipt(
    @Json(name = "packageName") var packageName: String = "",
    @Json(name = "productId") var productId: String = "",
    @Json(name = "purchaseToken") var purchaseToken: String = "",
    @Json(name = "subscription") var subscription:Boolean=false,
)
