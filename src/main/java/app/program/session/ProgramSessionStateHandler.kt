package app.program.session

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import android.view.View
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TrainingModel
import com.cyrelin.app.ui.home.pro.program.session.ProgramSessionFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.button.MaterialButton
import kotlin.jvm.functions.Function1

/**
 * Acts as a plain function from ApiResult to Unit, so an instance can be passed anywhere such a
 * callback is expected; each call maps one result onto the session screen's list, refresh and
 * state views.
 */
class ProgramSessionStateHandler(private val sessionFragment: ProgramSessionFragment) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        // The nullable cast means that if the layout is not found, every later step is skipped
        // through the safe calls rather than failing.
        val programExerciseLayout = sessionFragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
        val hiddenViewIds = sessionFragment.hiddenViewIds
        // The adapter is null when the list has no adapter or when it is not a BaseListAdapter;
        // the helpers below receive that null as is.
        val recyclerViewAdapter = programExerciseLayout?.recyclerView?.adapter as? BaseListAdapter<*>

        when (apiResponse) {
            is ApiResult.Loading -> {
                // A load-more keeps the current content on screen and turns swipe-to-refresh off,
                // so a pull cannot start a second load while the next page is loading.
                if (apiResponse.isLoadMore) {
                    programExerciseLayout?.recyclerView?.let { RecyclerAnimator.animate(1, recyclerViewAdapter, it) }
                    programExerciseLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // The spinner follows isRefresh; only a first load, which is neither load-more
                    // nor refresh, swaps the screen to the full loading state.
                    programExerciseLayout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        programExerciseLayout?.let { it.showLoading() }
                        programExerciseLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success<*> -> {
                // Read before the spinner is cleared further down, so it tells whether this
                // success ends a pull-to-refresh; only in that case is the adapter refreshed.
                val isRefreshing = programExerciseLayout?.swipeRefreshLayout?.isRefreshing ?: false
                if (isRefreshing) {
                    programExerciseLayout?.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(1, recyclerViewAdapter, it)
                    }
                }

                // List data goes to ViewStateRunnable and any other data goes to
                // SessionStateUpdater; both are posted to the RecyclerView's queue, so they run
                // later on the UI thread, and nothing is posted when there is no RecyclerView.
                if (apiResponse.data is List<*>) {
                    programExerciseLayout?.let { programLayout ->
                        programLayout.recyclerView?.post(
                            ViewStateRunnable(
                                recyclerViewAdapter,
                                apiResponse.data,
                                programLayout,
                                apiResponse,
                                sessionFragment,
                                hiddenViewIds
                            )
                        )
                    }
                } else {
                    programExerciseLayout?.let { programLayout ->
                        programLayout.recyclerView?.post(
                            SessionStateUpdater(recyclerViewAdapter, apiResponse, programLayout, sessionFragment, hiddenViewIds, sessionFragment)
                        )
                    }
                }

                programExerciseLayout?.scrollListener?.reset()
                // True when the layout has no RecyclerView or the layout itself is null; only then
                // is the preview adapter filled directly here.
                val isRecyclerViewEmpty = programExerciseLayout?.recyclerView == null

                if (isRecyclerViewEmpty) {
                    apiResponse.data?.let {
                        // In this path a non-null payload is taken to be a TrainingModel.
                        val trainingModel = it as TrainingModel
                        // INTENT_EXTRA_TYPE picks the training list; "exercise" and
                        // "INDIVIDUAL_TRAINING_PREVIEW_TYPE" share zalneBex, while any other value
                        // or missing arguments leave the button and the adapter untouched.
                        val isCareerTraining = sessionFragment.arguments?.getString("INTENT_EXTRA_TYPE") == "training_exercises"
                        val isExerciseTraining = sessionFragment.arguments?.getString("INTENT_EXTRA_TYPE") == "exercise" || sessionFragment.arguments?.getString("INTENT_EXTRA_TYPE") == "INDIVIDUAL_TRAINING_PREVIEW_TYPE"
                        val isTournamentTraining = sessionFragment.arguments?.getString("INTENT_EXTRA_TYPE") == "tournament_exercises"
                        // The begin button is shown only while at least one training has
                        // isComplete == 0; for example, flags [1, 1, 0] show it, but [1, 1] or an
                        // empty list hide it.
                        if (isCareerTraining) {
                            (sessionFragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton).visibility = if (trainingModel.careerTrainings.find { training -> training.isComplete == 0 } != null) View.VISIBLE else View.GONE
                            sessionFragment.trainingPreviewAdapter.setItems(trainingModel.careerTrainings)
                        } else if (isExerciseTraining) {
                            (sessionFragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton).visibility = if (trainingModel.zalneBex.find { training -> training.isComplete == 0 } != null) View.VISIBLE else View.GONE
                            sessionFragment.trainingPreviewAdapter.setItems(trainingModel.zalneBex)
                        } else if (isTournamentTraining) {
                            (sessionFragment.findCachedViewById(R.id.beginSessionButton) as MaterialButton).visibility = if (trainingModel.tournamentTraining.find { training -> training.isComplete == 0 } != null) View.VISIBLE else View.GONE
                            sessionFragment.trainingPreviewAdapter.setItems(trainingModel.tournamentTraining)
                        }
                    }
                    // Content is shown even when the payload is null and no list was set.
                    programExerciseLayout?.showContent(hiddenViewIds)
                }

                // At the end of every success the spinner is stopped and swipe-to-refresh is
                // turned back on, undoing what the Loading branch switched off.
                programExerciseLayout?.swipeRefreshLayout?.isRefreshing = false
                programExerciseLayout?.swipeRefreshLayout?.isEnabled = true
            }
            is ApiResult.ServerError -> {
                val isRefreshing = programExerciseLayout?.swipeRefreshLayout?.isRefreshing ?: false
                // When data is already shown or a refresh is in progress, the list stays and the
                // error appears as a snackbar; for example, itemCount 3 leads to a snackbar, while
                // a null adapter counts as 0 and falls through to the full-screen error.
                if (isRefreshing || recyclerViewAdapter?.itemCount ?: 0 > 0) {
                    programExerciseLayout?.swipeRefreshLayout?.isRefreshing = false
                    programExerciseLayout?.swipeRefreshLayout?.isEnabled = true
                    // Same call shape as in the Idle branch, but with 1 where that branch passes
                    // 0.
                    programExerciseLayout?.recyclerView?.let { RecyclerUtils.reset(1, recyclerViewAdapter, it) }
                    programExerciseLayout?.let { layout ->
                        layout.rootView?.let { rootView ->
                            layout.context?.let { context ->
                                showSnackbar(context, rootView, apiResponse.errorMessage, null, true)
                            }
                        }
                    }
                } else {
                    // With nothing to keep on screen, the whole layout switches to an error state
                    // with the server's message and a try-again label, and sessionFragment is
                    // passed in with them.
                    programExerciseLayout?.swipeRefreshLayout?.isRefreshing = false
                    programExerciseLayout?.let { layout ->
                        layout.showState(
                            R.drawable.ic_footy_logo,
                            null,
                            layout.getString(R.string.server_error_title),
                            null,
                            apiResponse.errorMessage,
                            R.string.button_try_again,
                            sessionFragment,
                            false,
                            null
                        )
                    }
                }
            }
            is ApiResult.Idle -> {
                // Idle uses the same split as a server error, keeping the list when there is data
                // or a refresh, but it uses the no-internet string resources instead of a message
                // from the result.
                val isRefreshing = programExerciseLayout?.swipeRefreshLayout?.isRefreshing ?: false
                if (isRefreshing || recyclerViewAdapter?.itemCount ?: 0 > 0) {
                    programExerciseLayout?.swipeRefreshLayout?.isRefreshing = false
                    programExerciseLayout?.swipeRefreshLayout?.isEnabled = true
                    programExerciseLayout?.recyclerView?.let { RecyclerUtils.reset(0, recyclerViewAdapter, it) }
                    programExerciseLayout?.let { layout ->
                        layout.rootView?.let { rootView ->
                            layout.context?.let { context ->
                                showSnackbar(context, rootView, null, R.string.no_internet_message, true)
                            }
                        }
                    }
                } else {
                    // This full-screen state is built only from resources, and it passes true
                    // where the server-error state passes false.
                    programExerciseLayout?.let { layout ->
                        layout.showState(
                            R.drawable.ic_no_internet_24dp,
                            R.string.no_internet_title,
                            null,
                            R.string.no_internet_message,
                            null,
                            R.string.button_try_again,
                            sessionFragment,
                            true,
                            null
                        )
                    }
                }
            }
            else -> Unit
        }
    }
}
