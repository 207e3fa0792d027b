package overlay

import android.view.View

/** Takes the clicks on an intro overlay so that they do not reach the screen below it. */
class OverlayClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {}
}
