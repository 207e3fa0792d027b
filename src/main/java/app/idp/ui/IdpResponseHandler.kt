/*
 * Turns API results for the individual goal setting screen into changes on the fragment's current
 * views. Each call to invoke looks up the progress layout and the filter text view by id, so it
 * works against whatever view the fragment holds at that moment. A Loading result shows the
 * loading state. A season model fills the filter view's tag and its label, using the season id
 * held in the fragment's view model. Server errors and Idle results pick between a full-screen
 * state and a snackbar, based on the swipe-refresh flag and the adapter's item count.
 */
package app.idp.ui

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.IDPSeason
import com.cyrelin.app.ui.common.model.IDPSeasonModel
import com.cyrelin.app.ui.home.resource.goal.setting.idp.IndividualGoalSettingFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView

/**
 * Implements the function type (ApiResult<*>) -> Unit, so an instance can be passed wherever a
 * plain result callback is expected.
 */
class IdpResponseHandler(private val fragment: IndividualGoalSettingFragment) :
    (ApiResult<*>) -> Unit {

    /**
     * Outer branches are checked in order: Loading and Success are handled first, and every other
     * result type falls to the else branch.
     */
    override fun invoke(apiResponse: ApiResult<*>) {
        when (apiResponse) {
            is ApiResult.Loading -> {
                // requireView throws IllegalStateException when the fragment has no view, so this
                // branch expects to run only while the view exists.
                val layout: ApiViewStateConstraintLayout = fragment.requireView().findViewById(
                    R.id.progressLayout
                )
                layout.showLoading()
            }

            is ApiResult.Success -> {
                val itemData = apiResponse.data
                itemData?.let {
                    // The cast is unchecked, so a Success payload of any other type throws
                    // ClassCastException here instead of being ignored.
                    val itemList = (itemData as IDPSeasonModel)
                    if (itemList.data?.isNotEmpty() == true) {
                        val filterTextView = fragment.requireView().findViewById<MaterialTextView>(
                            R.id.filterTextView
                        )
                        // The filter view's tag stores a snapshot list of the seasons. The tag is
                        // set only for a non-empty list, so an empty response leaves any earlier
                        // tag in place.
                        filterTextView.tag = itemList.data?.toList()

                    }

                    val layout: ApiViewStateConstraintLayout =
                        fragment.requireView().findViewById(R.id.progressLayout)
                    layout.showContent(emptyList<Int>())
                    // Pull-to-refresh stays enabled only when seasons came back. Both a null list
                    // and an empty list disable it.
                    layout.swipeRefreshLayout?.isEnabled = itemList.data.isNullOrEmpty().not()

                    // Takes the first season whose id equals selectedSeasonId. An item that is not
                    // an IDPSeason compares as a null id, so it can match only when
                    // selectedSeasonId is null. When nothing matches, the filter text keeps its
                    // previous value.
                    itemList.data?.firstOrNull { radioItem ->
                        fragment.viewModel.selectedSeasonId == (radioItem as? IDPSeason)?.id
                    }?.also { selectedItem ->
                        fragment.requireView().findViewById<MaterialTextView>(
                            R.id.filterTextView
                        ).text = fragment.getString(
                            R.string.label_right,
                            selectedItem.name
                        )
                    }
                }
            }

            else -> {
                // Read response layout from the fragment.
                val layout: ApiViewStateConstraintLayout? = fragment.view?.findViewById(
                    R.id.progressLayout
                )
                val viewState = emptyList<Int>()
                // Get adapter instance from response layout.
                val recycler = layout?.recyclerView
                // The adapter is null either when the layout or recycler view is missing or when
                // the adapter is not a BaseListAdapter. The branches below count a null adapter as
                // zero items.
                val adapter = recycler?.adapter as? BaseListAdapter<*>

                when (apiResponse) {
                    is ApiResult.Loading -> {
                        // If true = loading next page
                        // If false = first page or refresh
                        if (apiResponse.isLoadMore) {
                            layout?.recyclerView?.let {
                                RecyclerAnimator.animate(
                                    1, adapter,
                                    it
                                )
                            }
                            layout?.swipeRefreshLayout?.isEnabled = false
                        } else {
                            layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                            if (!apiResponse.isRefresh) {
                                layout?.showLoading()
                                layout?.swipeRefreshLayout?.isEnabled = false
                            }
                        }
                    }

                    is ApiResult.Success -> {
                        // If loading response is being visible.
                        val isRefreshing = layout?.swipeRefreshLayout?.isRefreshing ?: false
                        if (isRefreshing) {
                            layout?.recyclerView?.let {
                                ExerciseAdapterRefresher.refresh(
                                    1, adapter,
                                    it
                                )
                            }
                        }

                        val itemList = apiResponse.data as? List<*>
                        itemList?.let { itemsList ->
                            layout?.let { responseLayout ->
                                responseLayout.recyclerView?.post(
                                    ViewStateRunnable(
                                        adapter, items = itemsList,
                                        responseLayout, apiResponse, null, viewState
                                    )
                                )
                            }

                        } ?: run {
                            layout?.let { responseLayout ->
                                responseLayout.recyclerView?.post(
                                    EmptyStateRefreshTask(
                                        adapter, apiResponse,
                                        responseLayout
                                    )
                                )
                            }
                        }
                        // Reset scroll listener.
                        layout?.scrollListener?.reset()
                        if (layout?.recyclerView == null) {

                            layout?.showContent(viewState)
                        }
                        layout?.swipeRefreshLayout?.apply {
                            this.isRefreshing = false
                            isEnabled = true
                        }

                    }

                    is ApiResult.ServerError -> {
                        // Full error state only when not refreshing and the adapter has no items.
                        if (layout?.swipeRefreshLayout?.isRefreshing != true &&
                            (adapter?.itemCount ?: 0) <= 0
                        ) {

                            // Makes sure the refresh spinner is off before the full-screen error
                            // replaces the content.
                            layout?.swipeRefreshLayout?.isRefreshing = false
                            // The title comes from server_error_title through the layout, and the
                            // body is the server's errorMessage, which may be null. The layout
                            // gets a try-again button and the flag false. Example: with no
                            // adapter, itemCount falls back to 0, so this state is shown.
                            layout?.let { responseLayout ->
                                responseLayout.showState(
                                    R.drawable.ic_footy_logo, null,
                                    getString(
                                        responseLayout,
                                        R.string.server_error_title
                                    ),
                                    null,
                                    apiResponse.errorMessage, R.string.button_try_again, null,
                                    false, null

                                )
                            }
                        } else {
                            // Otherwise keep the list and show the error in a snackbar.
                            layout?.swipeRefreshLayout?.isRefreshing = false
                            // When items are already shown or a refresh was running, the list
                            // stays on screen and pull-to-refresh is turned back on, so the user
                            // can start another refresh.
                            layout?.swipeRefreshLayout?.isEnabled = true
                            layout?.recyclerView?.let {
                                RecyclerUtils.reset(1, adapter, it)
                            }
                            layout?.let { responseLayout ->
                                responseLayout.rootView?.apply {
                                    // The snackbar appears only when both rootView and context are
                                    // non-null. Otherwise the error is dropped silently after the
                                    // spinner has been reset.
                                    responseLayout.context?.let { context ->
                                        showSnackbar(
                                            context, this,
                                            apiResponse.errorMessage, null, true
                                        )
                                    }
                                }
                            }
                        }
                    }

                    is ApiResult.Idle -> {
                        // Full error state only when not refreshing and the adapter has no items.
                        if (layout?.swipeRefreshLayout?.isRefreshing != true &&
                            (adapter?.itemCount ?: 0) <= 0
                        ) {
                            // Idle results are shown as the no-internet state. It uses the
                            // no_internet title and message resources, a try-again button and the
                            // flag true. Example: an adapter with 5 items skips this and goes to
                            // the snackbar path instead.
                            layout?.showState(
                                R.drawable.ic_no_internet_24dp,
                                R.string.no_internet_title, null, R.string.no_internet_message,
                                null, R.string.button_try_again, null,
                                true,
                                null
                            )
                        } else {
                            // Otherwise keep the list and show the error in a snackbar.
                            layout?.swipeRefreshLayout?.isRefreshing = false
                            // As in the server-error path, the existing list is kept and
                            // pull-to-refresh is re-enabled.
                            layout?.swipeRefreshLayout?.isEnabled = true
                            layout?.recyclerView?.let {
                                RecyclerUtils.reset(
                                    0, adapter,
                                    it
                                )
                            }
                            layout?.let { responseLayout ->
                                responseLayout.rootView?.apply {
                                    responseLayout.context?.let { context ->
                                        showSnackbar(
                                            context, this,
                                            null, R.string.no_internet_message, true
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
    }

}
