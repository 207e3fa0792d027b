package app.idp.ui

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CoachPlayerModel
import com.cyrelin.app.ui.home.resource.goal.setting.idp.IdpPlayerFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.ifNotNull
import app.util.showSnackbar
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import scrolling.RecyclerScrollHelper

class CoachResponseHandler(private val fragment: IdpPlayerFragment) : (ApiResult<Any?>) -> Unit {

    override fun invoke(response: ApiResult<Any?>) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)

        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<Any>
        when {
            response is ApiResult.Loading -> {
                if (response.isLoadMore) {
                    layout?.recyclerView?.let { RecyclerAnimator.animateItems(1, adapter, it) }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = response.isRefresh
                    if (!response.isRefresh) {
                        layout?.reset()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            response is ApiResult.Success -> {
                if (layout?.swipeRefreshLayout?.isRefreshing == true) {
                    layout.recyclerView?.let { ExerciseAdapterRefresher.refreshAdapter(1, adapter, it) }
                }

                val list = response.data as? List<*>
                if (list != null) {
                    if (layout != null) {
                        layout.recyclerView?.post(
                            ViewStateRunnable(adapter, list, layout, response, null, emptyList())
                        )
                    }
                } else if (layout != null) {
                    layout.recyclerView?.post(CoachPlayerListRunnable(adapter, response, layout, fragment))
                }
                layout?.scrollListener?.invoke()

                // Without a list view the players are loaded into the adapter directly
                if (layout?.recyclerView == null) {
                    response.data?.let {
                        with(it as CoachPlayerModel) {
                            fragment.idpPlayerAdapter.filteredPlayers.clear()
                            fragment.idpPlayerAdapter.allPlayers.clear()
                            data.ifNotNull(PlayerListUpdater(fragment))
                        }
                    }
                    layout?.setState(emptyList())
                }
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            response is ApiResult.ServerError -> {
                layout?.swipeRefreshLayout?.isRefreshing = false
                layout?.show(
                    R.drawable.ic_footy_logo,
                    secondMessage = response.errorMessage,
                    primaryButtonTitle = R.string.button_try_again,
                    buttonClickListener = null
                )
            }
            response is ApiResult.Idle -> {
                if (layout?.swipeRefreshLayout?.isRefreshing == true || adapter?.count() ?: 0 > 0) {
                    layout?.swipeRefreshLayout?.apply {
                        isRefreshing = false
                        isEnabled = true
                    }
                    if (layout != null) {
                        layout.recyclerView?.let { RecyclerScrollHelper.resetScroll(0, adapter, it) }

                        layout.rootView?.let {
                            showSnackbar(
                                context = layout.context,
                                view = it,
                                messageRes = R.string.no_internet_message,
                                isError = true
                            )
                        }
                    }
                } else {
                    layout?.show(
                        R.drawable.ic_no_internet_24dp,
                        titleRes = R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        primaryButtonTitle = R.string.button_try_again,
                        buttonClickListener = null,
                        showTopLogo = true
                    )
                }
            }
        }
    }
}
