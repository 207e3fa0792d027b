package com.cyrelin.app.data.remote

import com.squareup.moshi.JsonQualifier

/**
 * Indicates that single item should become an array
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class SingleToArray
