/*
 * Reacts to each network result for a player-tracking screen's team list by updating that
 * fragment's views. A loading result shows the progress state. A successful result with a team
 * model hands any team data to TeamsLoadedHandler, shows content, and uses whether any teams exist
 * to set pull-to-refresh and the visibility of the account-not-linked text. Any other result first
 * resets the fragment. For a server error or idle result it then either keeps the list and shows a
 * snackbar, or replaces the screen with a full error state, depending on whether content or a
 * refresh is already on screen.
 */
package app.coach

import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.ui.base.BaseListAdapter
import android.view.View
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TeamModel
import com.cyrelin.app.ui.home.resource.coach.PlayerTrackingFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import app.util.getString
import app.util.showSnackbar
import app.util.ifNotNull
import app.network.ApiResult
import recycler.RecyclerUtils
import app.util.ViewStateRunnable

/**
 * Used as a plain one-argument callback, so it can be passed wherever a function taking Any and
 * returning Unit is expected, with the fragment held for every call.
 */
class TeamTrackingResponseHandler(private val fragment: PlayerTrackingFragment) :
    Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        // The cast is unchecked against the parameter type, so passing anything that is not an
        // ApiResult throws a ClassCastException before any view is touched.
        val response = p1 as ApiResult<*>
        when (response) {
            is ApiResult.Loading -> {
                // Non-null cast, so the fragment's progress layout must already exist in the view
                // cache when a loading result arrives.
                val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout
                layout.showLoading()
            }

            is ApiResult.Success<*> -> {
                (response.data as TeamModel?)?.let { model ->
                    model.data.ifNotNull(TeamsLoadedHandler(fragment))

                    val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout
                    layout.showContent(emptyList())

                    // Null and empty team data both count as no teams; for example, data equal to
                    // an empty list gives hasTeams false, which disables pull-to-refresh and shows
                    // the account-not-linked text.
                    val hasTeams = !model.data.isNullOrEmpty()
                    layout.swipeRefreshLayout?.isEnabled = hasTeams

                    (fragment.findCachedViewById(R.id.accountNotLinkTextView) as MaterialTextView).visibility =
                        if (hasTeams) View.GONE else View.VISIBLE
                }
            }

            else -> {}
        }

        val isSuccess = response is ApiResult.Success<*>
        val isLoading = response is ApiResult.Loading
        // Only results that are neither loading nor success enter this block, such as ServerError,
        // Idle or any other subtype.
        if (!(isLoading || isSuccess)) {
            fragment.apply {
                resetFragment()
                // Unlike the earlier lookups this cast is nullable, so each step below guards
                // against a missing layout with safe calls.
                val layout =
                    findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
                val recyclerView = layout?.recyclerView
                // Safe cast: if the list has no adapter or it is not a BaseListAdapter,
                // baseAdapter is null and its item count is treated as zero below.
                val baseAdapter = recyclerView?.adapter as? BaseListAdapter<*>
                if (isSuccess) {
                    if (layout?.swipeRefreshLayout?.isRefreshing == true) {
                        layout.recyclerView?.let { recyclerView ->
                            val tempAdapter = baseAdapter
                            val recyclerViewLocal = recyclerView
                            ExerciseAdapterRefresher.refresh(1, tempAdapter, recyclerViewLocal)
                        }
                    }
                    val result = response as ApiResult.Success<*>
                    val list = result.data as? List<Any>
                    if (list != null) {
                        val viewStateRunnable = ViewStateRunnable(
                            baseAdapter,
                            list,
                            layout,
                            response,
                            null,
                            emptyList()
                        )
                        layout?.recyclerView?.post(viewStateRunnable)
                    } else {
                        layout?.recyclerView?.post(
                            EmptyStateRetryRunnable(
                                baseAdapter,
                                response,
                                layout
                            )
                        )
                    }

                    layout?.scrollListener?.reset()

                    if (layout?.recyclerView == null) {
                        layout?.showContent(emptyList())
                    }

                    val swipeRefreshLayout = layout?.swipeRefreshLayout
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.isRefreshing = false
                        swipeRefreshLayout.isEnabled = true
                    }

                } else if (isLoading) {
                    val loadingResponse = response as ApiResult.Loading
                    if (loadingResponse.isLoadMore) {
                        layout?.recyclerView?.let { recyclerView ->
                            val tempAdapter = baseAdapter
                            val recyclerViewLocal = recyclerView
                            RecyclerAnimator.animate(1, tempAdapter, recyclerViewLocal)
                        }
                        layout?.swipeRefreshLayout?.isEnabled = false
                    } else {
                        layout?.swipeRefreshLayout?.isRefreshing = loadingResponse.isRefresh
                        if (!loadingResponse.isRefresh) {
                            layout?.showLoading()
                            layout?.swipeRefreshLayout?.isEnabled = false
                        }
                    }
                } else if (response is ApiResult.ServerError) {
                    // Content already on screen or a refresh in progress keeps the list and
                    // reports the error in a snackbar; for example, three items gives a snackbar,
                    // while zero items with no refresh falls through to the full error state.
                    if (layout?.swipeRefreshLayout?.isRefreshing == true || (baseAdapter?.itemCount
                            ?: 0) > 0
                    ) {
                        // Stops the refresh spinner and re-enables the gesture so the user can
                        // pull to retry.
                        layout?.swipeRefreshLayout?.isRefreshing = false
                        layout?.swipeRefreshLayout?.isEnabled = true
                        layout?.recyclerView?.let { recyclerView ->
                            RecyclerUtils.reset(
                                1,
                                baseAdapter,
                                recyclerView
                            )
                        }
                        // The snackbar is only shown when both a root view and a context are
                        // available; otherwise the error passes silently after the list is reset.
                        layout?.rootView?.let { rootView ->
                            val context = layout.context
                            if (context != null) {
                                // The server's own message text is passed, with no string
                                // resource, so the snackbar shows whatever text the error result
                                // carries.
                                val errorMessage = response.errorMessage
                                showSnackbar(context, rootView, errorMessage, null, true)
                            }
                        }
                    } else {
                        // Clears any spinner before the full-screen state covers the list.
                        layout?.swipeRefreshLayout?.isRefreshing = false
                        if (layout != null) {
                            val icon = R.drawable.ic_footy_logo
                            val title = getString(
                                layout,
                                R.string.server_error_title
                            )
                            val errorMessage = response.errorMessage
                            val buttonText = R.string.button_try_again
                            // Builds the error screen from the app logo, a localized server-error
                            // title and the server's message, with a try-again button label.
                            layout.showState(
                                icon,
                                null,
                                title,
                                null,
                                errorMessage,
                                buttonText,
                                null,
                                false,
                                null)
                        }
                    }
                } else if (response is ApiResult.Idle) {
                    // The reverse of the server-error test: only when nothing is refreshing and
                    // the adapter holds no items is the screen replaced by the no-internet state.
                    if (layout?.swipeRefreshLayout?.isRefreshing != true && (baseAdapter?.itemCount
                            ?: 0) <= 0
                    ) {
                        if (layout != null) {
                            // Here the title and message are string resources rather than text, so
                            // the no-internet screen does not depend on any content from the
                            // result.
                            layout.showState(
                                R.drawable.ic_no_internet_24dp,
                                R.string.no_internet_title,
                                null,
                                R.string.no_internet_message,
                                null,
                                R.string.button_try_again,
                                null,
                                true,
                                null)
                        }
                    } else {
                        // With items already visible or a refresh running, the list stays, the
                        // spinner stops and pull-to-refresh is re-enabled.
                        layout?.swipeRefreshLayout?.isRefreshing = false
                        layout?.swipeRefreshLayout?.isEnabled = true
                        layout?.recyclerView?.let { recyclerView ->
                            RecyclerUtils.reset(
                                0,
                                baseAdapter,
                                recyclerView
                            )
                        }
                        layout?.rootView?.let { rootView ->
                            val context = layout.context
                            if (context != null) {
                                // Unlike the server-error snackbar, this passes null text and a
                                // string resource, so the same no-internet message is shown every
                                // time.
                                showSnackbar(
                                    context,
                                    rootView,
                                    null,
                                    R.string.no_internet_message,
                                    true)
                            }
                        }
                    }
                }
            }
        }
    }
}
