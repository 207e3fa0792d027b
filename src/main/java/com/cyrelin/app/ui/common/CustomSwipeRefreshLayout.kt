package com.cyrelin.app.ui.common

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * SwipeRefreshLayout whose "can the content scroll up" check can be supplied by the screen (e.g. a WebView that
 * scrolls inside itself), so the pull-to-refresh gesture only starts at the top of that content.
 */
class CustomSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    interface CanChildScrollUpCallback {
        fun canChildScrollUp(): Boolean
    }

    private var canChildScrollUpCallback: CanChildScrollUpCallback? = null

    fun setCanChildScrollUpCallback(callback: CanChildScrollUpCallback?) {
        canChildScrollUpCallback = callback
    }

    override fun canChildScrollUp(): Boolean {
        return canChildScrollUpCallback?.canChildScrollUp() ?: super.canChildScrollUp()
    }
}
