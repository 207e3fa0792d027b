/*
 * Shows a paged, pull-to-refresh list of supporter users and lets the user toggle support on one
 * of them. onViewCreated connects the recycler, swipe-refresh and load-more hooks of
 * progressLayout to ProfileViewModel.fetchSupporters. It then observes two result streams.
 * supportersResponse drives the list contents and the loading, empty, offline and error states.
 * supportResponse reports the outcome of a support toggle and re-fetches the list after a
 * successful one. The first fetch is issued only after both observers are registered.
 */
package app.supporters

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.getString
import app.util.showSnackbar
import com.bumptech.glide.Glide
import app.network.ApiResult
import app.profile.ProfileViewModel
import app.ui.base.BaseFragment
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.common.model.SupporterUser
import com.cyrelin.app.ui.common.model.SupporterUserModel
import com.cyrelin.app.ui.profile.supporters.SupportingMainFragment
import kotlinx.android.synthetic.main.fragment_recyclerview.*
import app.util.dpToPx
import app.util.observe
import app.util.orZero

class SupporterFragment : BaseFragment(R.layout.fragment_recyclerview) {

    /**
     * Assigned in onViewCreated, so calling filterSupporters or searchSupporters before the view
     * exists throws UninitializedPropertyAccessException.
     */
    lateinit var supporterAdapter: SupporterAdapter

    /**
     * Resolved through Koin on first access, not when the fragment is constructed.
     */
    val viewModel by lazy {
        getViewModel<ProfileViewModel>()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val requestManager = Glide.with(this)

        // The Glide request manager is tied to this fragment's lifecycle, and the fragment itself
        // is passed as the second argument.
        supporterAdapter = SupporterAdapter(requestManager, this)

        progressLayout.setupRecyclerView {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = supporterAdapter

            // Only the top padding is replaced, with 8dp converted to pixels; the left, right and
            // bottom padding keep their current values.
            val verticalMargin = 8.dpToPx()
            setPadding(paddingLeft, verticalMargin, paddingRight, paddingBottom)
        }

        progressLayout.setOnSwipeRefreshLayout {
            viewModel.fetchSupporters(isRefreshOrLoadMore = true)
        }

        progressLayout.setOnLoadMore {
            viewModel.fetchSupporters(isLoadMore = true)
        }

        viewLifecycleOwner.observe(viewModel.supportersResponse) {
            // Any result other than Success, Loading or Idle, such as ServerError, empties the
            // adapter before the state below is drawn.
            if (it !is ApiResult.Success && it !is ApiResult.Loading && it !is ApiResult.Idle) {
                supporterAdapter.clear()
            }

            val progressLayout = progressLayout
            // Read back from the recycler view, so this is null if the recycler view is missing or
            // its adapter is not a BaseListAdapter.
            val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>

            when (it) {

                is ApiResult.Idle -> {
                    // Idle is treated as being offline. With no refresh running and an empty list
                    // (a null adapter counts as 0 items), the full no-internet screen with a retry
                    // button is shown. Otherwise the existing rows stay, the spinner stops, swipe
                    // is re-enabled and a snackbar reports the problem.
                    if (progressLayout?.swipeRefreshLayout?.isRefreshing != true && (adapter?.itemCount ?: 0) <= 0) {
                        progressLayout?.showState(R.drawable.ic_no_internet_24dp, R.string.no_internet_title, null, R.string.no_internet_message, null, R.string.button_try_again, null, true, null)
                    } else {
                        progressLayout?.swipeRefreshLayout?.isRefreshing = false
                        progressLayout?.swipeRefreshLayout?.isEnabled = true
                        progressLayout?.recyclerView?.let { recyclerView -> RecyclerUtils.reset(0, adapter, recyclerView) }
                        progressLayout?.rootView?.let { view /*: View */ ->
                            progressLayout?.context?.showSnackbar(view, null, R.string.no_internet_message, true)
                        }
                    }
                }

                is ApiResult.Loading -> {
                    // During a load-more, swipe-refresh stays disabled until a later Success, or
                    // the Idle branch with rows present, turns it back on.
                    if (it.isLoadMore) {
                        progressLayout?.recyclerView?.let { recyclerView -> RecyclerAnimator.animate(1, adapter, recyclerView) }
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    } else {
                        // The swipe spinner mirrors isRefresh. Only a first, non-refresh load
                        // covers the list with the full loading view and disables swipe.
                        progressLayout?.swipeRefreshLayout?.isRefreshing = it.isRefresh
                        if (!it.isRefresh) {
                            progressLayout?.showLoading()
                            progressLayout?.swipeRefreshLayout?.isEnabled = false
                        }
                    }
                }

                is ApiResult.Success -> {
                    if (progressLayout?.swipeRefreshLayout?.isRefreshing == true) {
                        progressLayout?.recyclerView?.let { recyclerView -> ExerciseAdapterRefresher.refresh(1, adapter, recyclerView) }
                    }

                    // A payload that is itself a List is rendered by a ViewStateRunnable. Any
                    // other payload is read as a resource with data and totalSupportRequest.
                    val supportUserList = it.data as? List<*>

                    if (supportUserList != null) {
                        progressLayout?.recyclerView?.post(ViewStateRunnable(adapter, supportUserList, progressLayout, it, null, emptyList()))
                    } else {
                        // The update is posted, so it runs on the recycler view's message queue
                        // after the current pass.
                        progressLayout?.recyclerView?.post {
                            adapter?.setLoading(true)

                            if (it.data != null) {
                                val resource = it.data

                                // Page 1 drops the old rows before new ones are added, while later
                                // pages keep what is already shown.
                                if (viewModel.page == 1) {
                                    supporterAdapter.clear()
                                }

                                resource.data?.let { supporterUserList ->
                                    if (supporterUserList.isNotEmpty()) {
                                        supporterAdapter.setItems(supporterUserList.toMutableList())
                                    }
                                }

                                // The parent's badge is set only when the count is above zero,
                                // where orZero turns null into 0, and only when the parent is a
                                // SupportingMainFragment.
                                if (resource.totalSupportRequest.orZero() > 0) {
                                    (parentFragment as? SupportingMainFragment)?.showRequestsBadge(resource.totalSupportRequest.orZero())
                                }
                            }

                            // The item count is checked after the update, so an empty first page
                            // shows the no-record state with a refresh button.
                            if (adapter?.itemCount == 0) {
                                progressLayout.showState(R.drawable.ic_footy_logo, null, null, null, progressLayout.getString(R.string.no_record_found), R.string.button_refresh, null, false, null)
                            } else {
                                progressLayout.showContent(emptyList())
                            }
                        }
                    }

                    // Runs after every Success, before the posted block executes.
                    progressLayout?.scrollListener?.reset()

                    // When there is no recycler view to post to, the same clear, add and badge
                    // steps run directly.
                    if (progressLayout?.recyclerView == null) {
                        it.data?.let { resource ->
                            if (viewModel.page == 1) {
                                supporterAdapter.clear()
                            }
                            resource.data?.let { supporterUserList ->
                                if (supporterUserList.isNotEmpty()) {
                                    supporterAdapter.setItems(supporterUserList.toMutableList())
                                }
                            }

                            if (resource.totalSupportRequest.orZero() > 0) {
                                (parentFragment as? SupportingMainFragment)?.showRequestsBadge(resource.totalSupportRequest.orZero())
                            }
                        }

                        progressLayout?.showContent(emptyList())
                    }

                    // Every Success ends with the spinner stopped and swipe enabled, which undoes
                    // the Loading branch.
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                }

                is ApiResult.ServerError -> {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    // Stops the spinner and shows the server's message, but leaves the
                    // swipe-enabled flag as the Loading branch set it.
                    progressLayout?.showState(R.drawable.ic_footy_logo, null, null, null, it.errorMessage, R.string.button_try_again, null, false, null)
                }
                else -> {}
            }

        }

        // Carries the result of toggleSupport.
        viewLifecycleOwner.observe(viewModel.supportResponse) {
            val progressLayout = progressLayout

            when (it) {

                is ApiResult.Loading -> {
                    progressLayout?.showLoading(emptyList())
                }

                is ApiResult.Success -> {
                    val message = it.data
                    if (message != null && progressLayout != null) {
                        progressLayout.context?.showSnackbar(progressLayout, message.message, null, false)
                    }

                    // Any non-null success payload re-fetches the list, with the adapter's
                    // shouldRefresh deciding the refresh flag.
                    it.data?.let { _ ->
                        viewModel.fetchSupporters(isRefreshOrLoadMore = supporterAdapter.shouldRefresh())
                    }

                    progressLayout?.showContent(emptyList())
                }

                is ApiResult.ApiError -> {
                    // Each failure branch restores the content view first, so the loading overlay
                    // from Loading does not remain behind the snackbar.
                    progressLayout?.showContent(emptyList())
                    progressLayout?.context?.showSnackbar(progressLayout, it.apiErrorMessage, null, true)
                }

                is ApiResult.ServerError -> {
                    progressLayout?.showContent(emptyList())
                    progressLayout?.context?.showSnackbar(progressLayout, it.errorMessage, null, true)
                }

                is ApiResult.Idle -> {
                    // Idle is reported here as having no internet.
                    progressLayout?.showContent(emptyList())
                    progressLayout?.context?.showSnackbar(progressLayout, progressLayout.getString(R.string.no_internet_message), null, true)
                }
                else -> {}
            }
        }

        // Issued after both observers are registered.
        viewModel.fetchSupporters()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {

            R.id.supporterButton -> {
                // The tag must hold a SupporterUser. Otherwise null is passed on to toggleSupport.
                val supporterUser = view?.tag as? SupporterUser
                viewModel.toggleSupport(supporterUser = supporterUser)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun searchSupporters(phrase: String) = filterSupporters(phrase)

    fun filterSupporters(searchQuery: String?) {
        // Each search is a full re-fetch with the query, not a filter over the rows already
        // loaded.
        viewModel.fetchSupporters(searchQuery = searchQuery, isRefreshOrLoadMore = supporterAdapter.shouldRefresh())
    }

}
