package app.util

import android.view.View

/** Forwards item-view clicks to [onItemClick] / [onViewClick] or to the given block. */
open class OnItemClickListener(private val block: ((View) -> Unit)? = null) : View.OnClickListener {
    override fun onClick(v: View) = onItemClick(v)

    open fun onItemClick(view: View) = onViewClick(view)

    open fun onViewClick(view: View) {
        block?.invoke(view)
    }
}
