package com.cyrelin.app.ui.home.pro

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** Keeps the scrolling parent from taking the gestures of the horizontal featured-session list. */
class ProRecyclerListener : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) rv.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
