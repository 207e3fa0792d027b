/*
 * Turns each ApiResult for the challenge exercise screen into changes on the fragment's
 * ApiViewStateConstraintLayout: a loading view, an empty or error state, a snackbar, or bound
 * exercise lists. Each call looks up the layout, its recycler adapter and the pull-to-refresh flag
 * again from the fragment's view, so the handler keeps no state between responses. A Loading
 * response without a pull refresh disables pull-to-refresh, and Success turns it back on. A
 * successful payload is either a List, handed to ViewStateRunnable, or a ChallengeExerciseModel
 * split between the fragment's public and private adapters.
 */
package app.challenge.exercise

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import android.view.View
import androidx.constraintlayout.widget.Group
import app.util.getString
import app.util.showSnackbar
import app.util.ifNotNull
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ChallengeExerciseModel
import com.cyrelin.app.ui.home.challenge.create.exercise.ChallengeExerciseFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/**
 * Implements the function type, so it can be passed wherever an (ApiResult<*>) -> Unit callback is
 * expected; it holds only the fragment.
 */
class ApiResponseHandler(
    private val fragment: ChallengeExerciseFragment
) : (ApiResult<*>) -> Unit {

    override fun invoke(response: ApiResult<*>) {
        // If the fragment has no view, progressLayout is null and every safe call on it below is
        // skipped.
        val progressLayout =
            fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        // The safe cast yields null when the recycler has no adapter or one that is not a
        // BaseListAdapter; the error branches then count it as empty.
        val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>
        // Read once before the when, so every branch sees the refresh state from before this
        // response.
        val isRefreshing =
            progressLayout?.swipeRefreshLayout?.isRefreshing == true

        when (response) {
            is ApiResult.Success<*> -> {
                // After a pull refresh succeeds, ExerciseAdapterRefresher first resets the current
                // adapter content, before the new data is bound.
                if (isRefreshing) {
                    progressLayout?.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(1, adapter, it)
                    }
                }

                // A list payload is bound by ViewStateRunnable; any other payload is the exercise model
                (response.data as? List<*>)?.let { list ->
                    progressLayout?.run {
                        // Posting queues the binding on the view's message loop, so it runs after
                        // invoke returns, that is after the scroll listener and swipe resets
                        // further down.
                        recyclerView?.post(
                            ViewStateRunnable(
                                adapter,
                                list,
                                this,
                                response,
                                fragment,
                                emptyList()
                            )
                        )
                    }
                } ?: progressLayout?.run {
                    recyclerView?.post {
                        adapter?.setLoading(true)
                        // Any non-null payload that is not a List is taken to be a
                        // ChallengeExerciseModel; a payload of another type makes this cast throw
                        // inside the posted block.
                        response.data?.let { result ->
                            val data = result as ChallengeExerciseModel
                            // Both adapters are cleared first, so a section whose list is null in
                            // the new payload ends up empty instead of keeping earlier items.
                            fragment.publicExerciseAdapter.clear()
                            fragment.privateExerciseAdapter.clear()

                            data.challengeExerciseList?.publicExercises.ifNotNull {
                                fragment.publicExerciseAdapter.setItems(it)
                                fragment.requireView()
                                    .findViewById<Group>(R.id.publicExerciseGroup).visibility = View.VISIBLE
                            }

                            data.challengeExerciseList?.privateExercises.ifNotNull {
                                fragment.privateExerciseAdapter.setItems(it)
                                // The private group is shown only when the fragment's arguments
                                // set this flag; requireArguments throws if the fragment has no
                                // arguments.
                                fragment.requireView()
                                    .findViewById<Group>(R.id.privateExerciseGroup).visibility =
                                    if (fragment.requireArguments()
                                            .getBoolean("INTENT_EXTRA_IS_DISPLAY_PRIVATE")
                                    ) View.VISIBLE else View.GONE
                            }
                        }
                        // This checks the layout's recycler adapter, not the two section adapters.
                        // With a null adapter, itemCount is null, null == 0 is false, and the
                        // content is shown.
                        if (adapter?.itemCount == 0) {
                            showState(
                                iconRes = R.drawable.ic_footy_logo,
                                title = null,
                                message = getString(this, R.string.no_record_found),
                                buttonTextRes = R.string.button_refresh,
                                listener = fragment
                            )
                        } else {
                            showContent(emptyList())
                        }
                    }
                }

                // Runs synchronously on every success, before the posted binding.
                progressLayout?.scrollListener?.reset()

                // With no recycler view nothing was posted above, so the model is bound right
                // away, using the same steps as the posted block.
                if (progressLayout?.recyclerView == null) {
                    response.data?.let { result ->
                        val data = result as ChallengeExerciseModel
                        fragment.publicExerciseAdapter.clear()
                        fragment.privateExerciseAdapter.clear()

                        data.challengeExerciseList?.publicExercises.ifNotNull {
                            fragment.publicExerciseAdapter.setItems(it)
                            fragment.requireView()
                                .findViewById<Group>(R.id.publicExerciseGroup).visibility = View.VISIBLE
                        }

                        data.challengeExerciseList?.privateExercises.ifNotNull {
                            fragment.privateExerciseAdapter.setItems(it)
                            fragment.requireView()
                                .findViewById<Group>(R.id.privateExerciseGroup).visibility =
                                if (fragment.requireArguments()
                                        .getBoolean("INTENT_EXTRA_IS_DISPLAY_PRIVATE")
                                ) View.VISIBLE else View.GONE
                        }
                    }
                    // Unlike the posted path, content is shown here without an empty-list check.
                    progressLayout?.showContent(emptyList())
                }

                // Ends the refresh spinner and re-enables the pull-to-refresh that a Loading
                // response may have disabled.
                progressLayout?.swipeRefreshLayout?.run {
                    this.isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                // The full-screen error replaces the list only on a first load with nothing shown;
                // when items exist, the list stays and a snackbar reports the error.
                if (!isRefreshing && (adapter?.itemCount ?: 0) <= 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.showState(
                        iconRes = R.drawable.ic_footy_logo,
                        title = getString(
                            progressLayout,
                            R.string.server_error_title
                        ),
                        message = response.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment
                    )
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let {
                        // RecyclerUtils resets the recycler so the list stays usable after the
                        // failed request.
                        RecyclerUtils.reset(1, adapter, it)
                    }
                    // The snackbar needs both the layout's root view and its context; if either is
                    // missing, nothing is shown.
                    progressLayout?.let { layout ->
                        layout.rootView?.let { rootView ->
                            layout.context?.let { context ->
                                showSnackbar(
                                    context = context,
                                    view = rootView,
                                    message = response.errorMessage,
                                    isError = true
                                )
                            }
                        }
                    }
                }
            }
            is ApiResult.Idle -> {
                // Idle is treated as having no connection: with nothing shown, a network-error
                // state is displayed; otherwise the same recovery as a server error follows, with
                // the no-internet message.
                if (!isRefreshing && (adapter?.itemCount ?: 0) <= 0) {
                    progressLayout?.showState(
                        iconRes = R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment,
                        isNetworkError = true
                    )
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let {
                        RecyclerUtils.reset(0, adapter, it)
                    }
                    progressLayout?.let { layout ->
                        layout.rootView?.let { rootView ->
                            layout.context?.let { context ->
                                showSnackbar(
                                    context = context,
                                    view = rootView,
                                    messageRes = R.string.no_internet_message,
                                    isError = true
                                )
                            }
                        }
                    }
                }
            }
            is ApiResult.Loading -> {
                // Loading more animates the recycler through RecyclerAnimator and disables
                // pull-to-refresh, so a refresh cannot start while the next page is loading.
                if (response.isLoadMore) {
                    progressLayout?.recyclerView?.let {
                        RecyclerAnimator.animate(1, adapter, it)
                    }
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A pull refresh keeps the swipe spinner as the only indicator; any other
                    // first load replaces the content with the full loading view and disables
                    // swiping until Success.
                    progressLayout?.swipeRefreshLayout?.isRefreshing = response.isRefresh
                    if (!response.isRefresh) {
                        progressLayout?.showLoading()
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            else -> {}
        }
    }
}
