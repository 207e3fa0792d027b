/*
 * Reacts to each state of a delete-challenge request by driving the progress layout on the
 * fragment's view and, on success, removing the deleted row from the past-challenges adapter. The
 * single untyped argument is a pair of list index and ApiResult. Loading shows the spinner, every
 * other handled state restores content, and the failure states also show a snackbar.
 */
package app.ui.challenges

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiResult
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.challenge.mymatch.MyChallengesFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.util.getString

class DeleteChallengeHandler(private val fragment: MyChallengesFragment) : (Any?) -> Unit {
    override fun invoke(resource: Any?) {
        // Only the Pair type is checked at runtime; the generic arguments are unchecked, so a
        // non-Pair argument throws ClassCastException.
        val (index, apiResource) = resource as Pair<Int, ApiResult<*>>
        // Null once the fragment's view is gone, so every UI call below is null-safe.
        val progressLayout: ApiViewStateConstraintLayout? = fragment.view?.findViewById(R.id.progressLayout)
        val state = emptyList<Int>()
        when (apiResource) {
            is ApiResult.Loading -> {
                progressLayout?.showLoading(state)
            }
            is ApiResult.Success -> {
                (apiResource.data as SuccessMessage?)?.let {
                    val position: Int = index
                    // The index must still match the adapter's list; an index out of range throws
                    // IndexOutOfBoundsException.
                    fragment.pastChallengesAdapter.items.removeAt(position)
                    fragment.pastChallengesAdapter.notifyDataSetChanged()
                    // Removing the last row hides both the list and its heading.
                    if (fragment.pastChallengesAdapter.isEmpty()) {
                        fragment.requireView()
                            .findViewById<RecyclerView>(R.id.pastMatchesRecyclerView).visibility = View.GONE
                        fragment.requireView()
                            .findViewById<MaterialTextView>(R.id.pastResultTextView).visibility = View.GONE
                    }
                }
                // Runs even when data is null, so the spinner is always cleared.
                progressLayout?.showContent(state)
            }
            is ApiResult.Idle -> {
                // Idle is reported to the user as a no-connection message.
                progressLayout?.showContent(state)
                progressLayout?.let { showSnackbar(it.context, progressLayout, getString(progressLayout, R.string.no_internet_message), null, true) }
            }
            is ApiResult.ServerError -> {
                progressLayout?.showContent(state)
                progressLayout?.let { showSnackbar(it.context, progressLayout,  apiResource.errorMessage, null, true) }
            }
            is ApiResult.ApiError -> {
                progressLayout?.showContent(state)
                progressLayout?.let { showSnackbar(it.context, progressLayout, apiResource.apiErrorMessage, null, true) }
            }
            else -> {}
        }
    }
}
