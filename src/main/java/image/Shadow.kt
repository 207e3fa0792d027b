package image

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView

/** Draws the soft shadow under a screen's header bar. */
fun ImageView.applyShadow() {
    setImageDrawable(GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(0x33000000, 0)))
}
