package com.cyrelin.app.ui.home.resource.coach

import androidx.annotation.StringRes
import app.ui.filter.SingleLiveEvent

/** Puts a check message of a coach form on its page event. */
fun SingleLiveEvent<Int>.showError(@StringRes message: Int) {
    value = message
}
