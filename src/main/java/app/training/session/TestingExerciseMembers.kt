package app.training.session

import android.view.View
import app.util.ifNotNull
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

// The helpers the testing exercise's list update calls under these names.

/** Runs [block] with the value when there is one. */
fun <T> T?.forEachListItem(block: (T) -> Unit) = ifNotNull(block)

/** Shows the empty state: [icon], [message] and a [retryButtonText] button going to [retryListener]. */
fun ApiViewStateConstraintLayout.showEmptyState(icon: Int, retryButtonText: Int, message: String, retryListener: View.OnClickListener) =
    showState(iconRes = icon, message = message, buttonTextRes = retryButtonText, listener = retryListener)
