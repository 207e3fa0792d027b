package com.cyrelin.app.data.remote

import cf.v_2

/**
 * Indicates that single item should become an array
 */
@v_2
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class SingleToArray
