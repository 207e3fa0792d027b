/*
 * Smooth scroller that brings the target item to the top of the list.
 */
package com.cyrelin.app.ui.home.train.melsanix

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class ExerciseSmoothScroller(context: Context) : LinearSmoothScroller(context) {
	/**
	 * -1 is LinearSmoothScroller.SNAP_TO_START, which aligns the item's top edge with the list's
	 * top.
	 */
	override fun getVerticalSnapPreference(): Int = -1
}
