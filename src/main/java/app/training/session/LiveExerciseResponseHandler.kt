/*
 * Maps each ApiResult emitted for the live exercise list onto the fragment's
 * ApiViewStateConstraintLayout: loading indicators, content, error screens or snackbars. The
 * layout, adapter, refresh flag and item count are read once on entry and then shared by every
 * branch. Success data is applied by posting a runnable to the recycler view. Failures either keep
 * existing content and show a snackbar, or replace the content with a full-screen state whose
 * retry action goes back to the fragment. All UI calls are null-safe, so a missing layout makes
 * the handler do nothing.
 */
package app.training.session

import recycler.RecyclerUtils
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZoModel
import com.cyrelin.app.ui.home.pro.program.session.type.LiveExerciseFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.util.ifNotNull
import kotlin.jvm.internal.Lambda
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator

class LiveExerciseResponseHandler(val fragment: LiveExerciseFragment) :
    Lambda<Unit>(1), (ApiResult<*>) -> Unit {

    /**
     * Called once per emitted result; the fragment is both the click and retry listener for the
     * states shown here.
     */
    override fun invoke(apiResponse: ApiResult<*>) {
        val apiViewStateConstraintLayout =
            fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val items = listOf(R.id.nestedScrollView)
        val baseListAdapter =
            apiViewStateConstraintLayout?.recyclerView?.adapter as? BaseListAdapter<*>
        // Captured before the when, so a Loading result that starts a refresh does not affect this
        // value within the same call.
        val isRefresh = apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing == true
        // Zero when the recycler view has no adapter or its adapter is not a BaseListAdapter. That
        // pushes errors to the full-screen state.
        val itemCount = baseListAdapter?.itemCount ?: 0

        when (apiResponse) {
            is ApiResult.Loading -> {
                // Paging adds a loading row through the recycler rather than replacing the screen.
                // Swipe-to-refresh is turned off so a refresh cannot start during paging.
                if (apiResponse.isLoadMore) {
                    apiViewStateConstraintLayout?.recyclerView?.let {
                        RecyclerAnimator.animate(
                            1,
                            baseListAdapter,
                            it
                        )
                    }
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing =
                        apiResponse.isRefresh
                    // A pull-to-refresh already shows the swipe spinner, so the full loading view
                    // is only used for first loads.
                    if (!apiResponse.isRefresh) {
                        apiViewStateConstraintLayout?.let { show ->
                            show.showLoading()
                        }
                        apiViewStateConstraintLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }

            is ApiResult.Success -> {
                // When a pull-to-refresh was in progress, the adapter is handed to the refresher
                // before the new data is posted.
                if (isRefresh) {
                    apiViewStateConstraintLayout?.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(1, baseListAdapter, it)
                    }
                }
                val renderableList = apiResponse.data as? List<*>
                // List payloads go to ViewStateRunnable. Any other payload goes to
                // LiveListUpdateTask, which also receives the fragment.
                if (renderableList != null) {
                    // Posting defers the update until the recycler view's queued work runs.
                    // Without a recycler view nothing is posted.
                    apiViewStateConstraintLayout?.let { layout ->
                        apiViewStateConstraintLayout.recyclerView?.post(
                            ViewStateRunnable(
                                adapter = baseListAdapter,
                                items = renderableList,
                                layout = layout,
                                result = apiResponse,
                                clickListener = fragment,
                                positions = items
                            )
                        )
                    }
                } else {
                    apiViewStateConstraintLayout?.let { layout ->
                        apiViewStateConstraintLayout.recyclerView?.post(
                            LiveListUpdateTask(
                                adapter = baseListAdapter,
                                state = apiResponse,
                                layout = layout,
                                retryListener = fragment,
                                items = items,
                                fragment = fragment
                            )
                        )
                    }
                }
                val scrollListener = apiViewStateConstraintLayout?.scrollListener
                // Reset on every success so the scroll listener starts from its initial state for
                // the data just delivered.
                scrollListener?.reset()
                val recyclerView = apiViewStateConstraintLayout?.recyclerView
                // Without a recycler view the model's exercises are observed directly.
                if (recyclerView == null) {
                    val alvoZoModelLiveDataEvent =
                        apiResponse.data as AlvoZoModel?
                    if (alvoZoModelLiveDataEvent != null) {
                        val exercisesLiveData = alvoZoModelLiveDataEvent.data
                        // The observer runs only when the model's data is non-null; content is
                        // shown either way.
                        exercisesLiveData.ifNotNull(
                            LiveExerciseListObserver(
                                fragment = fragment
                            )
                        )
                    }
                    apiViewStateConstraintLayout?.showContent(items)
                }

                // Runs after every success, so any spinner from Loading is cleared and
                // pull-to-refresh is re-enabled.
                apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing = false
                apiViewStateConstraintLayout?.swipeRefreshLayout?.isEnabled = true
            }

            is ApiResult.ServerError -> {
                // Existing content is kept when there is anything to lose. For example, with 5
                // items loaded, a server error only shows a snackbar; with 0 items and no refresh,
                // the full-screen error replaces the list.
                if (isRefresh || itemCount > 0) {
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing = false
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.isEnabled = true
                    apiViewStateConstraintLayout?.recyclerView?.let {
                        RecyclerUtils.reset(
                            1, baseListAdapter,
                            it
                        )
                    }
                    // The snackbar needs both a root view and a context; if either is null it is
                    // skipped silently.
                    apiViewStateConstraintLayout?.let { layout ->
                        layout.rootView?.let { view ->
                            layout.context?.let { context ->
                                showSnackbar(
                                    context,
                                    view,
                                    apiResponse.errorMessage,
                                    null,
                                    true
                                )
                            }
                        }
                    }
                } else {
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing = false
                    apiViewStateConstraintLayout?.let {
                        val errorMessage = apiResponse.errorMessage
                        // The server's error message becomes the body text, under the fixed
                        // server-error title, with a try-again button wired to the fragment.
                        it.showState(
                            R.drawable.ic_footy_logo,
                            null,
                            getString(it, R.string.server_error_title),
                            null,
                            errorMessage,
                            R.string.button_try_again,
                            fragment,
                            false,
                            null
                        )
                    }
                }
            }

            is ApiResult.Idle -> {
                // Same keep-content rule as for server errors, but the recycler reset is called
                // with 0 and the snackbar shows the no-internet string.
                if (isRefresh || itemCount > 0) {
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.isRefreshing = false
                    apiViewStateConstraintLayout?.swipeRefreshLayout?.isEnabled = true
                    apiViewStateConstraintLayout?.recyclerView?.let {
                        RecyclerUtils.reset(0,
                            baseListAdapter, it)
                    }
                    apiViewStateConstraintLayout?.let { layout ->
                        layout.rootView?.let { view ->
                            layout.context?.let { context ->
                                showSnackbar(context, view, null, R.string.no_internet_message, true)
                            }
                        }
                    }
                } else {
                    // With nothing on screen, the full no-internet state is shown. It differs from
                    // the server-error call by passing string resources instead of text and true
                    // instead of false.
                    apiViewStateConstraintLayout?.let {
                        it.showState(
                            R.drawable.ic_no_internet_24dp,
                            R.string.no_internet_title,
                            null,
                            R.string.no_internet_message,
                            null,
                            R.string.button_try_again,
                            fragment,
                            true,
                            null
                        )
                    }
                }
            }
            else -> {}
        }
    }
}
