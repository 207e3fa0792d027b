/*
 * Reacts to Notifier item changes by showing something over the R.id.view view when items are not
 * all successful and are in error, loading or refreshing.
 */
package app.util

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.events.Notifier
import com.cyrelin.app.R

class ResultCallback(
    private val helper: Notifier,
    private val fragment: FragmentActivity,
) : Notifier.Listener {
    override fun onItemsChanged(items: ArrayList<Any>) {
        // Error and loading/refreshing do the same thing, and nothing is shown if R.id.view isn't
        // found.
        if (items.isAllSuccessful().not()) {
            when {
                items.isError() -> {
                    fragment.findViewById<View?>(R.id.view)?.run {
                        fragment.show(viewParent = this)
                    }
                }

                items.isLoading() || items.isRefreshing() -> {
                    fragment.findViewById<View?>(R.id.view)?.run {
                        fragment.show(viewParent = this)
                    }
                }
            }
        }
        // Attaches itself to helper after every change, whatever the item state.
        helper.attach(this)
    }
}
