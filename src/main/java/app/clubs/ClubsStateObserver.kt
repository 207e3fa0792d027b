/*
 * Reacts to each ApiResult for the clubs screen by driving the progress layout found in the
 * fragment's view: its swipe-refresh control, its RecyclerView and its loading, content and error
 * states. Loading results toggle spinners. Success hands the payload to a runnable posted on the
 * RecyclerView. ServerError and Idle either show a snackbar over existing rows or replace the
 * screen with a full error state. Most steps are skipped when the layout is null, though the
 * Success fallback below still fills the fragment's adapter. Other result types are ignored.
 */
package app.clubs

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import android.content.Context
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ClubModel
import com.cyrelin.app.ui.common.model.ClubResource
import com.cyrelin.app.ui.home.resource.club.ClubsFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class ClubsStateObserver(private val fragment: ClubsFragment) : (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        // The layout is looked up afresh for every result, so a result arriving after the
        // fragment's view is gone sees null instead of a stale layout.
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val msg = fragment.getString(R.string.msg_session_not_found)
        // Always empty; it is passed both as the positions of ViewStateRunnable and to
        // showContent.
        val viewState = emptyList<Int>()
        val recyclerView = if (layout != null) layout.recyclerView else null
        val adapter = if ((layout == null) || (recyclerView == null)) null else recyclerView.getAdapter()
        // The as? cast yields null for any other adapter type, and that null is then passed on to
        // the helpers below.
        val baseAdapter = adapter as? BaseListAdapter<ClubResource>
        when (apiResponse) {
            is ApiResult.Loading -> {
                // A load-more keeps the current rows: the recycler goes to RecyclerAnimator, and
                // pull-to-refresh stays disabled until a later Success or error re-enables it.
                if (apiResponse.isLoadMore) {
                    val recyclerView2 = if (layout != null) layout.recyclerView else null
                    if (recyclerView2 != null) {
                        RecyclerAnimator.animate(1, baseAdapter, recyclerView2)
                    }
                    val swipeRefreshLayout = if (layout != null) layout.swipeRefreshLayout else null
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(false)
                    }
                } else {
                    val swipeRefreshLayout2 = if (layout != null) layout.swipeRefreshLayout else null
                    if (swipeRefreshLayout2 != null) {
                        swipeRefreshLayout2.setRefreshing(apiResponse.isRefresh)
                    }
                    // A first load (neither load-more nor refresh) switches the whole layout to
                    // its loading state and disables pull-to-refresh; a refresh only shows the
                    // swipe spinner.
                    if (!apiResponse.isRefresh) {
                        if (layout != null) {
                            layout.showLoading()
                        }
                        val swipeRefreshLayout3 = if (layout != null) layout.swipeRefreshLayout else null
                        if (swipeRefreshLayout3 != null) {
                            swipeRefreshLayout3.setEnabled(false)
                        }
                    }
                }
                Unit
            }
            is ApiResult.Success<*> -> {
                val swipeRefreshLayout4 = if (layout != null) layout.swipeRefreshLayout else null
                // Read before the refreshing flag is cleared at the end of this branch, so
                // ExerciseAdapterRefresher runs only for results of a pull-to-refresh.
                if (if (swipeRefreshLayout4 != null) swipeRefreshLayout4.isRefreshing() else false) {
                    val recyclerView3 = if (layout != null) layout.recyclerView else null
                    if (recyclerView3 != null) {
                        ExerciseAdapterRefresher.refresh(1, baseAdapter, recyclerView3)
                    }
                }
                val data = apiResponse.data
                // List payloads go to ViewStateRunnable. Any other payload, null included, goes to
                // ClubsUpdater, which casts it to ClubModel. Both are posted to the RecyclerView's
                // queue instead of running now.
                if (data is List<*>) {
                    if (layout != null) {
                        val recyclerView4 = if (layout != null) layout.recyclerView else null
                        if (recyclerView4 != null) {
                            recyclerView4.post(ViewStateRunnable(adapter = baseAdapter, items = data, layout = layout, result = apiResponse, clickListener = null, positions = viewState))
                        }
                    }
                } else {
                    if (layout != null) {
                        val recyclerView5 = if (layout != null) layout.recyclerView else null
                        if (recyclerView5 != null) {
                            recyclerView5.post(ClubsUpdater(adapter = baseAdapter, response = apiResponse, layout = layout, errorMessage = msg, fragment = fragment))
                        }
                    }
                }
                if (layout != null) {
                    val scrollListener = layout.scrollListener
                    if (scrollListener != null) {
                        scrollListener.reset()
                    }
                }
                // Fallback for a missing layout or RecyclerView: the fragment's clubAdapter is
                // filled directly with the same type rule ClubsUpdater uses, and showContent runs
                // only if the layout exists. A non-null payload that is not a ClubModel throws
                // ClassCastException here.
                if (!((layout != null) && (layout.recyclerView != null))) {
                    val data1 = apiResponse.data
                    if (data1 != null) {
                        val clubModel = data1 as ClubModel
                        fragment.clubAdapter.clear()
                        val type = fragment.requireArguments().getString("INTENT_EXTRA_TYPE")
                        // Example: type "resources" or "philosophy" takes clubModel.data; any
                        // other value, including a missing extra, takes allClubAgeGroup. A null or
                        // empty list leaves the adapter cleared.
                        if (type != "resources") {
                            if (type != "philosophy") {
                                val data2 = clubModel.allClubAgeGroup
                                if (!data2.isNullOrEmpty()) {
                                    fragment.clubAdapter.setItems(data2.toMutableList())
                                }
                            } else {
                                val data3 = clubModel.data
                                if (!data3.isNullOrEmpty()) {
                                    fragment.clubAdapter.setItems(data3.toMutableList())
                                }
                            }
                        } else {
                            val data4 = clubModel.data
                            if (!data4.isNullOrEmpty()) {
                                fragment.clubAdapter.setItems(data4.toMutableList())
                            }
                        }
                        Unit
                    }
                    if (layout != null) {
                        layout.showContent(viewState)
                    }
                }
                // Every Success, whatever its payload, ends with pull-to-refresh stopped and
                // enabled again.
                val swipeRefreshLayout5 = if (layout != null) layout.swipeRefreshLayout else null
                if ((layout != null) && (swipeRefreshLayout5 != null)) {
                    swipeRefreshLayout5.setRefreshing(false)
                    swipeRefreshLayout5.setEnabled(true)
                }
                Unit
            }
            is ApiResult.ServerError -> {
                val swipeRefreshLayout6 = if (layout != null) layout.swipeRefreshLayout else null
                // While a refresh is running or at least one row is shown, the error goes to a
                // snackbar and the rows stay. Otherwise the whole layout switches to the server
                // error state.
                if ((if (swipeRefreshLayout6 != null) swipeRefreshLayout6.isRefreshing() else false) || ((if (baseAdapter != null) baseAdapter.getItemCount() else 0) > 0)) {
                    val swipeRefreshLayout7 = if (layout != null) layout.swipeRefreshLayout else null
                    if ((layout != null) && (swipeRefreshLayout7 != null)) {
                        swipeRefreshLayout7.setRefreshing(false)
                        swipeRefreshLayout7.setEnabled(true)
                    }
                    val recyclerView6 = if (layout != null) layout.recyclerView else null
                    if (recyclerView6 != null) {
                        RecyclerUtils.reset(1, baseAdapter, recyclerView6)
                    }
                    val rootView = if (layout != null) layout.getRootView() else null
                    if ((rootView != null) && (layout != null)) {
                        val context: Context? = layout.getContext()
                        if (context != null) {
                            showSnackbar(context, rootView, apiResponse.errorMessage, null, true)
                        }
                    }
                    Unit
                } else {
                    val swipeRefreshLayout8 = if (layout != null) layout.swipeRefreshLayout else null
                    if ((layout != null) && (swipeRefreshLayout8 != null)) {
                        swipeRefreshLayout8.setRefreshing(false)
                    }
                    if (layout != null) {
                        // The fragment's not-found text is the detail message; the response's
                        // error message is used only when that text is null.
                        layout.showState(R.drawable.ic_footy_logo, null, getString(layout, R.string.server_error_title), null, if (msg != null) msg else apiResponse.errorMessage, R.string.button_try_again, null, false, null)
                    }
                }
                Unit
            }
            is ApiResult.Idle -> {
                // Idle follows the same split as ServerError, but with the no-internet texts and
                // drawable, and with 0 instead of 1 passed to RecyclerUtils.reset.
                val swipeRefreshLayout9 = if (layout != null) layout.swipeRefreshLayout else null
                if ((if (swipeRefreshLayout9 != null) swipeRefreshLayout9.isRefreshing() else false) || ((if (baseAdapter != null) baseAdapter.getItemCount() else 0) > 0)) {
                    val swipeRefreshLayout10 = if (layout != null) layout.swipeRefreshLayout else null
                    if ((layout != null) && (swipeRefreshLayout10 != null)) {
                        swipeRefreshLayout10.setRefreshing(false)
                        swipeRefreshLayout10.setEnabled(true)
                    }
                    val recyclerView7 = if (layout != null) layout.recyclerView else null
                    if (recyclerView7 != null) {
                        RecyclerUtils.reset(0, baseAdapter, recyclerView7)
                    }
                    val rootView2 = if (layout != null) layout.getRootView() else null
                    if ((rootView2 != null) && (layout != null)) {
                        val context: Context? = layout.getContext()
                        if (context != null) {
                            showSnackbar(context, rootView2, null, R.string.no_internet_message, true)
                        }
                    }
                    Unit
                } else {
                    if (layout != null) {
                        layout.showState(R.drawable.ic_no_internet_24dp, R.string.no_internet_title, null, R.string.no_internet_message, null, R.string.button_try_again, null, true, null)
                    }
                }
                Unit
            }
            else -> Unit
        }
    }

}
