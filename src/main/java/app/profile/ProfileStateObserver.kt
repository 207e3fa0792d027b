/*
 * Sets the list state of a NewProfileFragment's progress layout from a profile load result.
 * Loading picks one of three paths: a full loading screen, a pull-to-refresh spinner or a
 * load-more animation. Success posts list or profile data to the RecyclerView, or binds the
 * profile directly when the layout has no RecyclerView. ServerError and Idle either keep the
 * existing content and show a snackbar, or replace it with a retry screen whose listener is the
 * fragment. The swipe-refresh flag set during Loading is read back on Success and on errors to
 * tell a refresh from a first load.
 */
package app.profile

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import android.os.Bundle
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.ProfileModal
import com.cyrelin.app.ui.profile.NewProfileFragment
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

internal class ProfileStateObserver(
    private val profileFragment: NewProfileFragment
) : (ApiResult<*>) -> Unit {
    override fun invoke(it: ApiResult<*>) {
        val view = profileFragment.view
        val progressLayout = view?.findViewById<ApiViewStateConstraintLayout?>(R.id.progressLayout)
        // Null when there is no layout, no RecyclerView, or an adapter that is not a
        // BaseListAdapter. The item counts below then fall back to 0.
        val adapter: BaseListAdapter<*>? =
            progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>
        when (it) {
            is ApiResult.Loading -> {
                // A first load shows the full loading state and disables swipe. A refresh keeps
                // the content and only sets the spinner, so isRefreshing later marks this load as
                // a refresh.
                if (!it.isLoadMore) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = it.isRefresh
                    if (!it.isRefresh) {
                        progressLayout?.showLoading()
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                } else {
                    // Load-more keeps the current list, animates with code 1 and disables swipe,
                    // so no pull-to-refresh gesture can start while the next page loads.
                    progressLayout?.recyclerView?.let {
                        RecyclerAnimator.animate(1, adapter, it)
                    }
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                }
            }
            is ApiResult.Success<*> -> {
                // Read before the spinner is cleared at the end of this branch, so it still tells
                // whether this load was a refresh.
                val refresh = progressLayout?.swipeRefreshLayout?.isRefreshing ?: false
                if (refresh) {
                    progressLayout?.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(
                            1,
                            adapter,
                            it
                        )
                    }
                }
                // A list result goes to ViewStateRunnable, and any other result is cast to a
                // ProfileModal result. Both are posted to the RecyclerView, so they run later on
                // the UI thread, and nothing is posted when there is no RecyclerView.
                val model = it.getResultsConvert<List<*>>()
                if (model != null) {
                    progressLayout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter,
                            model,
                            progressLayout,
                            it,
                            profileFragment,
                            emptyList()
                        )
                    )
                } else {
                    progressLayout?.recyclerView?.post(
                        ProfileModalUpdater(
                            adapter,
                            it as ApiResult<ProfileModal>,
                            progressLayout,
                            profileFragment,
                            profileFragment
                        )
                    )
                }
                progressLayout?.scrollListener?.reset()
                // Without a RecyclerView the profile is bound here instead. Rating and Wins
                // default to 0 when missing, the rating child fragment receives the profile user's
                // id, and another load is requested with false as its second argument.
                if (progressLayout?.recyclerView == null) {
                    it.getResultsConvert<ProfileModal>()?.let {
                        profileFragment.currentProfile = it
                        profileFragment.tabAdapter.tabsList["Rating"] = it.user.overallRating ?: 0
                        profileFragment.tabAdapter.tabsList["Wins"] = it.totalWins ?: 0
                        profileFragment.tabAdapter.notifyDataSetChanged()
                        profileFragment.bindProfile(it)
                        val userId = it.user.id
                        val feedViewModel = ProfileRatingFragment()
                        val bundle = Bundle()
                        bundle.putInt("INTENT_EXTRA_USER_ID", userId)
                        feedViewModel.arguments = bundle
                        profileFragment.showChildFragment(feedViewModel)
                        profileFragment.viewModel.loadProfile(profileFragment.userId, false)
                    }
                    progressLayout?.showContent(emptyList())
                }
                progressLayout?.swipeRefreshLayout?.isRefreshing = false
                progressLayout?.swipeRefreshLayout?.isEnabled = true
            }
            is ApiResult.ServerError -> {
                val refresh = progressLayout?.swipeRefreshLayout?.isRefreshing ?: false
                // For example, an adapter with 3 items or an active refresh keeps the list, resets
                // it with code 1 and shows a snackbar. A null or empty adapter on a first load
                // gets the full server-error screen with a retry button.
                if (refresh || (adapter?.itemCount ?: 0) > 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                    progressLayout?.rootView?.let { rootView ->
                        progressLayout.context?.let { context ->
                            showSnackbar(context, rootView, it.errorMessage, null, true)
                        }
                    }
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.showState(
                        R.drawable.ic_footy_logo,
                        title = getString(
                            progressLayout,
                            R.string.server_error_title
                        ),
                        message = (it.errorMessage),
                        buttonTextRes = R.string.button_try_again,
                        listener = profileFragment
                    )
                }
            }
            is ApiResult.Idle -> {
                val refresh = progressLayout?.swipeRefreshLayout?.isRefreshing ?: false
                if (refresh || (adapter?.itemCount ?: 0) > 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    // Same split as ServerError, but the reset uses code 0 and the snackbar text
                    // comes from a string resource, passed with a null message.
                    progressLayout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                    progressLayout?.rootView?.let { rootView ->
                        progressLayout.context?.let { context ->
                            showSnackbar(context, rootView, null, R.string.no_internet_message, true)
                        }
                    }
                } else {
                    // isNetworkError is set only on this no-internet screen, not on the
                    // server-error one.
                    progressLayout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = (R.string.no_internet_message),
                        buttonTextRes = R.string.button_try_again,
                        listener = profileFragment,
                        isNetworkError = true
                    )
                }
            }
            else -> {}
        }
    }
}
