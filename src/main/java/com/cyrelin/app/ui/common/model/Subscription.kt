/*
 * A subscription purchase record whose JSON keys match the property names. Every property has a
 * default, so a missing key yields an empty string, zero or false. Purchase, original purchase and
 * expiry times each appear as a string, a millisecond Long and a Pst-suffixed string, while
 * expirationDate is a separate Long. isTrial is a Boolean, but isTrialPeriod and
 * isInIntroOfferPeriod are kept as strings.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because each parameter has a default, the JSON may omit any key and the property keeps that
 * default value.
 */
@JsonClass(generateAdapter = true)
data class Subscription(
    @Json(name = "bundleId")
    val bundleId: String = "",
    @Json(name = "expirationDate")
    val expirationDate: Long = 0L,
    @Json(name = "expiresDate")
    val expiresDate: String = "",
    @Json(name = "expiresDateMs")
    val expiresDateMs: Long = 0L,
    @Json(name = "expiresDatePst")
    val expiresDatePst: String = "",
    @Json(name = "isInIntroOfferPeriod")
    val isInIntroOfferPeriod: String = "",
    @Json(name = "isTrial")
    val isTrial: Boolean = false,
    @Json(name = "isTrialPeriod")
    val isTrialPeriod: String = "",
    @Json(name = "originalPurchaseDate")
    val originalPurchaseDate: String = "",
    @Json(name = "originalPurchaseDateMs")
    val originalPurchaseDateMs: Long = 0L,
    @Json(name = "originalPurchaseDatePst")
    val originalPurchaseDatePst: String = "",
    @Json(name = "originalTransactionId")
    val originalTransactionId: String = "",
    @Json(name = "productId")
    val productId: String = "",
    @Json(name = "purchaseDate")
    val purchaseDate: String = "",
    @Json(name = "purchaseDateMs")
    val purchaseDateMs: Long = 0L,
    @Json(name = "purchaseDatePst")
    val purchaseDatePst: String = "",
    @Json(name = "quantity")
    val quantity: Int = 0,
    @Json(name = "subscriptionGroupIdentifier")
    val subscriptionGroupIdentifier: Int = 0,
    @Json(name = "transactionId")
    val transactionId: String = "",
    @Json(name = "webOrderLineItemId")
    val webOrderLineItemId: Long = 0L
)
