/*
 * Renders each ApiResult for the challenges screen onto the fragment's progress layout,
 * swipe-refresh control and two challenge lists. Loading shows either a load-more animation or the
 * full loading view. Success hands a plain list to ViewStateRunnable, or splits a
 * MyAllChallengesModel into the pending and past adapters. ServerError and Idle show a full-screen
 * state only when nothing is listed and no refresh is running, and otherwise show a snackbar.
 */
package app.ui.challenges

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString
import app.util.showSnackbar
import app.util.ifNotNull
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.MyAllChallengesModel
import com.cyrelin.app.ui.home.challenge.mymatch.MyChallengesFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView

/**
 * Implements (Any?) -> Unit, so an instance is passed around and called as a plain function value.
 */
class ChallengeStateHandler(
    private val fragment: MyChallengesFragment,
) : (Any?) -> Unit {

    override fun invoke(resource: Any?) {
        // A null or non-ApiResult argument makes this cast throw.
        val apiResource = resource as ApiResult<*>
        val progressLayout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val viewState = emptyList<Int>()
        // The as? cast yields null when the recycler has no adapter or the adapter is not a
        // BaseListAdapter; the helpers below then receive null.
        val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResource) {
            is ApiResult.Loading -> {
                // Load-more only animates the list via RecyclerAnimator and disables
                // pull-to-refresh; the full loading view is not shown.
                if (apiResource.isLoadMore == true) {
                    progressLayout?.run {
                        recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                        swipeRefreshLayout?.isEnabled = false
                    }
                } else {
                    progressLayout?.run {
                        // The spinner follows isRefresh: true shows it; false hides it and shows
                        // the full loading view with swipe disabled; null hides it and shows no
                        // loading view.
                        swipeRefreshLayout?.isRefreshing = apiResource.isRefresh == true
                        if (apiResource.isRefresh == false) {
                            showLoading()
                            swipeRefreshLayout?.isEnabled = false
                        }
                    }
                }
            }
            is ApiResult.Success -> {
                // A pull-to-refresh that succeeded first refreshes the list through
                // ExerciseAdapterRefresher; the spinner itself is cleared near the end of this
                // branch.
                if (progressLayout?.swipeRefreshLayout?.isRefreshing == true) {
                    progressLayout?.run {
                        recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                    }
                }

                // A plain list goes to the generic runnable; otherwise the data is the challenges model.
                val list = apiResource.data as? List<Any>
                if (list != null) {
                    // post defers the update to a later pass of the UI thread's message queue, so
                    // it runs after the scroll-listener and swipe-refresh resets below.
                    progressLayout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter,
                            list,
                            progressLayout,
                            apiResource,
                            fragment,
                            viewState
                        )
                    )
                } else {
                    progressLayout?.let { layout ->
                        layout.recyclerView?.post {
                            adapter?.setLoading(true)
                            (apiResource.data as MyAllChallengesModel?)?.let {
                                // Both adapters are emptied before refilling, so a null section
                                // ends with an empty list while its header and recycler keep
                                // whatever visibility they already had.
                                fragment.newChallengesAdapter.clear()
                                fragment.pastChallengesAdapter.clear()

                                // This handler only ever makes sections visible; the past section
                                // is hidden again only by DeleteChallengeHandler, once its adapter
                                // empties.
                                it.completedChallnages.ifNotNull {
                                    fragment.requireView()
                                        .findViewById<RecyclerView>(R.id.pastMatchesRecyclerView).visibility = View.VISIBLE
                                    fragment.requireView()
                                        .findViewById<MaterialTextView>(R.id.pastResultTextView).visibility = View.VISIBLE
                                    fragment.pastChallengesAdapter.setItems(it)
                                }

                                it.pendingChallanges.ifNotNull {
                                    fragment.requireView()
                                        .findViewById<MaterialTextView>(R.id.newMatchTextView).visibility = View.VISIBLE
                                    fragment.requireView()
                                        .findViewById<RecyclerView>(R.id.newMatchesRecyclerView).visibility = View.VISIBLE
                                    fragment.newChallengesAdapter.setItems(it)
                                }
                            }

                            // The counts are read after both refills: 0 pending and 0 past shows
                            // the no-record state with a refresh button reporting to the fragment,
                            // while 0 and 3 shows the content.
                            if (fragment.newChallengesAdapter.itemCount + fragment.pastChallengesAdapter.itemCount == 0) {
                                layout.showState(
                                    R.drawable.ic_footy_logo,
                                    title = null,
                                    message = getString(layout, R.string.no_record_found),
                                    buttonTextRes = R.string.button_refresh,
                                    listener = fragment
                                )
                            } else {
                                layout.showContent(viewState)
                            }
                        }
                    }
                }
                progressLayout?.scrollListener?.reset()
                // With no RecyclerView the post above did nothing, so the model is applied
                // immediately here instead, without the empty-state check that the posted path
                // makes.
                if (progressLayout?.recyclerView == null) {
                    (apiResource.data as MyAllChallengesModel?)?.let {
                        fragment.newChallengesAdapter.clear()
                        fragment.pastChallengesAdapter.clear()

                        it.completedChallnages.ifNotNull {
                            fragment.requireView()
                                .findViewById<RecyclerView>(R.id.pastMatchesRecyclerView).visibility = View.VISIBLE
                            fragment.requireView()
                                .findViewById<MaterialTextView>(R.id.pastResultTextView).visibility = View.VISIBLE
                            fragment.pastChallengesAdapter.setItems(it)
                        }

                        it.pendingChallanges.ifNotNull {
                            fragment.requireView()
                                .findViewById<MaterialTextView>(R.id.newMatchTextView).visibility = View.VISIBLE
                            fragment.requireView()
                                .findViewById<RecyclerView>(R.id.newMatchesRecyclerView).visibility = View.VISIBLE
                            fragment.newChallengesAdapter.setItems(it)
                        }
                    }
                    progressLayout?.showContent(viewState)
                }
                // Every success stops the spinner and re-enables swipe, including after load-more,
                // which had disabled it.
                progressLayout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                // The elvis binds tighter than <=, so this reads (itemCount ?: 0) <= 0 and a
                // missing adapter counts as empty; e.g. 0 items and no refresh give the
                // full-screen error, while 5 items give a snackbar.
                if (progressLayout?.swipeRefreshLayout?.isRefreshing != true &&
                    adapter?.getItemCount() ?: 0 <= 0
                ) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.showState(
                        R.drawable.ic_footy_logo,
                        title = getString(progressLayout, R.string.server_error_title),
                        message = apiResource.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment
                    )
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.run {
                        // Items stay on screen; only the list helper is reset, and the message
                        // goes to a snackbar.
                        recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                    }
                    progressLayout?.run {
                        rootView?.let {
                            // Both rootView and context must be non-null; the inner it is the
                            // context, and rootView is passed by name.
                            context?.let {
                                showSnackbar(
                                    it,
                                    rootView,
                                    apiResource.errorMessage,
                                    null,
                                    true
                                )
                            }
                        }
                    }
                }
            }

            is ApiResult.Idle -> {
                // Idle is shown as a lost connection: the same empty-list test as ServerError, but
                // with the no-internet drawable, text and network-error flag.
                if (progressLayout?.swipeRefreshLayout?.isRefreshing != true &&
                    adapter?.getItemCount() ?: 0 <= 0
                ) {
                    progressLayout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment,
                        isNetworkError = true
                    )
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.run {
                        recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    }
                    progressLayout?.run {
                        rootView?.let {
                            context?.let {
                                // Here the message is given as a string resource rather than as
                                // text, unlike the server-error snackbar.
                                showSnackbar(
                                    it,
                                    rootView,
                                    null,
                                    R.string.no_internet_message,
                                    true
                                )
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
