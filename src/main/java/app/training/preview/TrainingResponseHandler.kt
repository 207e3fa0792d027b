/*
 * Reacts to each ApiResult for the training preview screen by updating its progress layout,
 * swipe-to-refresh control, list and begin-session button. Success payloads are posted to the
 * recycler view as a runnable, ViewStateRunnable for plain lists and ShowTrainingListRunnable
 * otherwise, and are applied inline only when there is no recycler view. ServerError and Idle keep
 * an already populated or refreshing list and show a snackbar; otherwise they replace the screen
 * with a full error or no-internet state whose retry goes to the fragment. Loading either animates
 * the list for another page or shows refresh or full-screen loading.
 */
package app.training.preview

import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import android.view.View
import androidx.core.view.isVisible
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.Training
import com.cyrelin.app.ui.common.model.TrainingModel
import com.cyrelin.app.ui.home.train.career.training.priview.TrainingPreviewFragment
import app.util.ViewStateRunnable
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.button.MaterialButton
import extensions.isAllPerfect
import kotlin.jvm.internal.Lambda
import recycler.RecyclerUtils
import app.util.getString
import app.util.showSnackbar

class TrainingResponseHandler(
    private val fragment: TrainingPreviewFragment
) : Lambda<Unit>(1), Function1<ApiResult<*>, Unit> {
    /**
     * Layout access below uses safe calls throughout, so a missing progress layout just skips that
     * work.
     */
    override fun invoke(apiResponse: ApiResult<*>) {
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val hiddenViewIds = fragment.hiddenViewIds
        // The safe cast leaves listAdapter null when the recycler has no adapter or one of another
        // kind; the count checks below then treat it as empty.
        val listAdapter = layout?.recyclerView?.adapter as? BaseListAdapter<Training>
        when (apiResponse) {
            is ApiResult.Success<*> -> {
                val isRefreshing = layout?.swipeRefreshLayout?.isRefreshing == true
                // Only during a pull-to-refresh is the existing list handed to
                // ExerciseAdapterRefresher, before the new data is queued.
                if (isRefreshing) {
                    layout?.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(1, listAdapter, it)
                    }
                }
                // A payload that is a List goes to ViewStateRunnable; anything else, including a
                // null payload, goes to ShowTrainingListRunnable, which expects a TrainingModel.
                val listData = apiResponse.data as? List<*>
                if (listData != null) {
                    // Posting defers the update until the recycler's queued work runs on the main
                    // thread, so it happens after the rest of this method, including the refresh
                    // reset below.
                    layout?.recyclerView?.post(
                        ViewStateRunnable(
                            listAdapter,
                            listData,
                            layout,
                            apiResponse,
                            fragment,
                            hiddenViewIds
                        )
                    )
                } else {
                    layout?.recyclerView?.post(
                        ShowTrainingListRunnable(
                            listAdapter,
                            apiResponse,
                            layout,
                            fragment,
                            hiddenViewIds,
                            fragment
                        )
                    )
                }

                layout?.scrollListener?.reset()
                // With no recycler view nothing was posted above, so the TrainingModel is applied
                // here synchronously; unlike the posted path, this does not clear adapter loading
                // or check for an empty list.
                if (layout?.recyclerView == null) {
                    val data = apiResponse.data
                    if (data != null) {
                        val result = data as TrainingModel
                        // Same type dispatch as ShowTrainingListRunnable: each type selects its
                        // own list, and the button gets replay text only when every item is
                        // perfect.
                        val type = fragment.arguments?.getString("INTENT_EXTRA_TYPE")
                        if (type == "training_exercises") {
                            if (result.careerTrainings.isAllPerfect()) {
                                (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                                    .visibility = View.VISIBLE

                                (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                                    .setText(R.string.button_replay_session)
                            } else {
                                (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                                    .visibility = View.VISIBLE
                            }
                            fragment.trainingPreviewAdapter.setItems(result.careerTrainings)
                        } else if (type == "INDIVIDUAL_TRAINING_PREVIEW_TYPE" || type == "exercise") {
                            if (result.zalneBex.isAllPerfect()) {
                                (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                                    .visibility = View.VISIBLE

                                (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                                    .setText(R.string.button_replay_session)
                            } else {
                                (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                                    .visibility = View.VISIBLE
                            }
                            fragment.trainingPreviewAdapter.setItems(result.zalneBex)
                        } else if (type == "learn") {
                            if (result.learnTraining.isAllPerfect()) {
                                (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                                    .visibility = View.VISIBLE

                                (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                                    .setText(R.string.button_replay_session)
                            } else {
                                (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                                    .visibility = View.VISIBLE
                            }
                            fragment.trainingPreviewAdapter.setItems(result.learnTraining)
                        } else if (type == "tournament_exercises") {
                            (fragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton)
                                .isVisible = result.tournamentTraining.find { it.isComplete == 0 } != null

                            fragment.trainingPreviewAdapter.setItems(result.tournamentTraining)
                        }
                    }
                    // Reached only when the recycler view is null, so this call runs only if the
                    // layout itself exists.
                    layout?.showContent(hiddenViewIds)
                }
                // Runs after every success, ending any refresh spinner and re-enabling the
                // pull-to-refresh that Loading may have disabled.
                layout?.swipeRefreshLayout?.run {
                    this.isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                val isRefreshing = layout?.swipeRefreshLayout?.isRefreshing == true
                // Worked case: a refresh that fails with 5 items on screen keeps them and shows a
                // snackbar; a first load with 0 items and no refresh replaces the screen with the
                // error state.
                if (isRefreshing || (listAdapter?.itemCount ?: 0) > 0) {
                    layout?.run {
                        swipeRefreshLayout?.isRefreshing = false
                        swipeRefreshLayout?.isEnabled = true
                        recyclerView?.let {
                            RecyclerUtils.reset(1, listAdapter, it)
                        }
                        rootView?.let { view ->
                            context?.let { context ->
                                context.showSnackbar(
                                    view,
                                    apiResponse.errorMessage,
                                    isError = true
                                )
                            }
                        }
                    }
                } else {
                    // The spinner is stopped, but pull-to-refresh keeps whatever enabled state
                    // Loading set.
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
            is ApiResult.Idle -> {
                val isRefreshing = layout?.swipeRefreshLayout?.isRefreshing == true
                // Idle is treated as a connectivity failure, with the same keep-list-or-replace
                // choice as ServerError but no-internet texts.
                if (isRefreshing || (listAdapter?.itemCount ?: 0) > 0) {
                    layout?.run {
                        swipeRefreshLayout?.isRefreshing = false
                        swipeRefreshLayout?.isEnabled = true
                        layout.recyclerView?.let {
                            RecyclerUtils.reset(0, listAdapter, it)
                        }
                        rootView?.let { view ->
                            context?.let { context ->
                                context.showSnackbar(
                                    view,
                                    messageRes = R.string.no_internet_message,
                                    isError = true
                                )
                            }
                        }
                    }
                } else {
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
                // Load-more animates the existing list and disables pull-to-refresh so a refresh
                // cannot start while the next page loads.
                if (apiResponse.isLoadMore) {
                    layout?.recyclerView?.let {
                        RecyclerAnimator.animate(1, listAdapter, it)
                    }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A refresh load only shows the swipe spinner over the current content; for
                    // example, isRefresh=false with isLoadMore=false hides content behind
                    // showLoading and disables swiping, while isRefresh=true leaves both alone.
                    layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            else -> Unit
        }
    }
}
