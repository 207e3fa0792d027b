package app.ui.challenges

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.ui.state.ViewState
import app.util.getString
import app.util.showSnackbar
import app.util.ifNotNull
import app.util.ExerciseAdapterRefresher
import app.util.RecyclerAnimator
import app.util.RecyclerScrollHelper
import app.util.RecyclerUtils
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.MyAllChallengesModel
import com.cyrelin.app.ui.home.challenge.mymatch.MyChallengesFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView

class ChallengeStateHandler(
    private val fragment: MyChallengesFragment,
) : (Any?) -> Unit {

    override fun invoke(resource: Any?) {
        val apiResource = resource as ApiResult<*>
        val progressLayout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val viewState = ViewState.Content
        val adapter = progressLayout?.recyclerView?.adapter as? BaseListAdapter

        when (apiResource) {
            is ApiResult.Loading -> {
                if (apiResource.isLoadMore == true) {
                    progressLayout?.run {
                        recyclerView?.let { RecyclerAnimator.animateItems(1, adapter, it) }
                        swipeRefreshLayout?.isEnabled = false
                    }
                } else {
                    progressLayout?.run {
                        swipeRefreshLayout?.isRefreshing = apiResource.isRefresh == true
                        if (apiResource.isRefresh == false) {
                            hideError()
                            swipeRefreshLayout?.isEnabled = false
                        }
                    }
                }
            }
            is ApiResult.Success -> {
                if (progressLayout?.swipeRefreshLayout?.isRefreshing == true) {
                    progressLayout?.run {
                        recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
                    }
                }

                // A plain list goes to the generic runnable; otherwise the data is the challenges model.
                val list = apiResource.data as? List<Any>
                if (list != null) {
                    progressLayout?.recyclerView?.post(
                        ViewStateRunnable(
                            adapter,
                            list,
                            progressLayout,
                            apiResource,
                            fragment,
                            viewState
                        )
                    )
                } else {
                    progressLayout?.let { layout ->
                        layout.recyclerView?.post {
                            adapter?.setLoading(true)
                            (apiResource.data as MyAllChallengesModel?)?.let {
                                fragment.newChallengesAdapter.clear()
                                fragment.pastChallengesAdapter.clear()

                                it.completedChallenges.ifNotNull {
                                    fragment.requireView()
                                        .findViewById<RecyclerView>(R.id.pastMatchesRecyclerView).visibility = View.VISIBLE
                                    fragment.requireView()
                                        .findViewById<MaterialTextView>(R.id.pastResultTextView).visibility = View.VISIBLE
                                    fragment.pastChallengesAdapter.updateItems(it)
                                }

                                it.pendingChallenges.ifNotNull {
                                    fragment.requireView()
                                        .findViewById<MaterialTextView>(R.id.newMatchTextView).visibility = View.VISIBLE
                                    fragment.requireView()
                                        .findViewById<RecyclerView>(R.id.newMatchesRecyclerView).visibility = View.VISIBLE
                                    fragment.newChallengesAdapter.updateItems(it)
                                }
                            }

                            if (adapter?.itemCount == 0) {
                                layout.showState(
                                    R.drawable.ic_footy_logo,
                                    titleString = null,
                                    detailsString = getString(layout, R.string.no_record_found),
                                    buttonResId = R.string.button_refresh,
                                    clickListener = fragment
                                )
                            } else {
                                layout.setState(viewState)
                            }
                        }
                    }
                }
                progressLayout?.scrollListener?.reset()
                if (progressLayout?.recyclerView == null) {
                    (apiResource.data as MyAllChallengesModel?)?.let {
                        fragment.newChallengesAdapter.clear()
                        fragment.pastChallengesAdapter.clear()

                        it.completedChallenges.ifNotNull {
                            fragment.requireView()
                                .findViewById<RecyclerView>(R.id.pastMatchesRecyclerView).visibility = View.VISIBLE
                            fragment.requireView()
                                .findViewById<MaterialTextView>(R.id.pastResultTextView).visibility = View.VISIBLE
                            fragment.pastChallengesAdapter.updateItems(it)
                        }

                        it.pendingChallenges.ifNotNull {
                            fragment.requireView()
                                .findViewById<MaterialTextView>(R.id.newMatchTextView).visibility = View.VISIBLE
                            fragment.requireView()
                                .findViewById<RecyclerView>(R.id.newMatchesRecyclerView).visibility = View.VISIBLE
                            fragment.newChallengesAdapter.updateItems(it)
                        }
                    }
                    progressLayout?.setState(viewState)
                }
                progressLayout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                if (progressLayout?.swipeRefreshLayout?.isRefreshing != true &&
                    adapter?.getItemCount() ?: 0 <= 0
                ) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.showState(
                        R.drawable.ic_footy_logo,
                        titleString = getString(progressLayout, R.string.server_error_title),
                        detailsString = apiResource.errorMessage,
                        buttonResId = R.string.button_try_again,
                        clickListener = fragment
                    )
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.run {
                        recyclerView?.let { RecyclerUtils.resetAdapter(1, adapter, it) }
                    }
                    progressLayout?.run {
                        rootView?.let {
                            context?.let {
                                showSnackbar(
                                    it,
                                    rootView,
                                    apiResource.errorMessage,
                                    null,
                                    true
                                )
                            }
                        }
                    }
                }
            }

            is ApiResult.Idle -> {
                if (progressLayout?.swipeRefreshLayout?.isRefreshing != true &&
                    adapter?.getItemCount() ?: 0 <= 0
                ) {
                    progressLayout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        R.string.no_internet_title,
                        detailsResId = R.string.no_internet_message,
                        buttonResId = R.string.button_try_again,
                        clickListener = fragment,
                        isNetworkError = true
                    )
                } else {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    progressLayout?.run {
                        recyclerView?.let { RecyclerScrollHelper.scrollToStart(0, adapter, it) }
                    }
                    progressLayout?.run {
                        rootView?.let {
                            context?.let {
                                showSnackbar(
                                    it,
                                    rootView,
                                    null,
                                    R.string.no_internet_message,
                                    true
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
