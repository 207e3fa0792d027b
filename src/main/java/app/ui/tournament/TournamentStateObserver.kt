/*
 * Observes tournament ApiResults for TournamentFragment and moves the screen's progress layout
 * between loading, content, error and empty states. Each call looks up the layout from the
 * fragment's view, so once the view is gone every step is skipped through the null checks. For
 * no-internet (Idle) and server-error results, a list that is mid-refresh or already has items
 * keeps its content and gets a snackbar. An empty list is instead replaced by a full-screen state
 * whose button calls back into the fragment. Successful data is applied through a runnable posted
 * to the RecyclerView, so it runs after this call returns.
 */
package app.ui.tournament

import app.train.showApiError
import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.TournamentModel
import com.cyrelin.app.ui.home.train.career.tournament.TournamentFragment
import app.util.ViewStateRunnable
import app.util.getString
import app.util.showSnackbar
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import kotlin.jvm.internal.Lambda

class TournamentStateObserver(
    private val fragment: TournamentFragment,
) : Lambda<Unit>(1), Function1<ApiResult<TournamentModel>, Unit> {

    override fun invoke(apiResponse: ApiResult<TournamentModel>) {
        val layout =
            (fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout))

        // adapter of the recyclerView
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            // executed when there is no internet connection
            is ApiResult.Idle -> when {

                // For example, a pull-to-refresh in progress or 5 items on screen takes this
                // branch, while no refresh and 0 items falls through to the full-screen state.
                layout?.swipeRefreshLayout?.isRefreshing == true || (adapter?.itemCount ?: 0) > 0 -> {

                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    layout?.rootView?.let { rootView ->
                        layout.context?.showSnackbar(
                            view = rootView,
                            messageRes = R.string.no_internet_message)
                    }
                }

                else -> {
                    layout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment,
                        isNetworkError = true
                    )
                }
            }

            is ApiResult.Loading -> {
                when {

                    // taken to be loading items
                    // into any vacant position of the list e.g when
                    // next page is loaded
                    apiResponse.isLoadMore -> {
                        // Swipe is disabled while paging, so a refresh cannot be started while the
                        // next page loads.
                        layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }

                    else -> {
                        layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                        // An initial load, which is neither load-more nor refresh, shows the
                        // content area and disables swipe; a refresh leaves both unchanged and
                        // shows only the refresh spinner.
                        if (!apiResponse.isRefresh) {
                            layout?.showContent()
                            layout?.swipeRefreshLayout?.isEnabled = false
                        }
                    }
                }
            }

            is ApiResult.ServerError -> {
                when {

                    layout?.swipeRefreshLayout?.isRefreshing == true || (adapter?.itemCount ?: 0) > 0 -> {

                        layout?.swipeRefreshLayout?.isRefreshing = false
                        layout?.swipeRefreshLayout?.isEnabled = true
                        layout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                        layout?.rootView?.let { rootView ->
                            layout.context?.showSnackbar(
                                view = rootView,
                                message = apiResponse.errorMessage)
                        }
                    }

                    else -> {
                        layout?.swipeRefreshLayout?.isRefreshing = false
                        layout?.showState(
                            R.drawable.ic_footy_logo,
                            title = layout.getString(R.string.server_error_title),
                            message = apiResponse.errorMessage,
                            buttonTextRes = R.string.button_try_again,
                            listener = fragment
                        )
                    }
                }
            }

            is ApiResult.Success -> {
                // This is checked before isRefreshing is cleared further down, because after that
                // step a refresh could no longer be told apart.
                if (layout?.swipeRefreshLayout?.isRefreshing == true)
                    layout.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }

                val data: Any? = apiResponse.data
                // The runnable is chosen by the runtime type of data: a List goes to
                // ViewStateRunnable, and anything else goes to TournamentListUpdater, which
                // expects a TournamentModel.
                if (data is List<*>) {
                    layout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter = adapter,
                            items = data,
                            layout = layout,
                            result = apiResponse,
                            clickListener = fragment,
                            positions = emptyList<Int>(),
                        )
                    )
                } else {
                    // The fragment is passed both as the retry listener and as the fragment whose
                    // tournamentAdapter receives the items.
                    layout?.recyclerView?.post(
                        TournamentListUpdater(
                            adapter,
                            apiResponse,
                            layout,
                            fragment, fragment
                        )
                    )
                }

                // These steps run before the posted runnable, so the scroll listener is reset and
                // swipe is re-enabled before the items are set.
                layout?.scrollListener?.reset()

                // With no RecyclerView nothing was posted, so the items are set on the fragment's
                // adapter directly and the content is shown here.
                if (layout?.recyclerView == null) {
                    apiResponse.data?.let {
                        fragment.tournamentAdapter.setItems(it.tournaments)
                    }
                    layout?.showContent(emptyList<Int>())
                }

                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ApiError -> layout?.showApiError(apiResponse, fragment)
            else -> Unit
        }
    }
}
