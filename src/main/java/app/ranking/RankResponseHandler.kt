package app.ranking

import app.network.ApiResult
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.RankModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

/** Shows the leaderboard's state: loading, the rows and the own rank card, an empty, error or no-internet state. */
class RankResponseHandler(private val fragment: RankFragment) : (ApiResult<RankModel>) -> Unit {

    override fun invoke(result: ApiResult<RankModel>) {
        val layout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout) ?: return
        val adapter = fragment.rankAdapter
        when (result) {
            is ApiResult.Loading -> {
                layout.swipeRefreshLayout?.isRefreshing = result.isRefresh
                if (!result.isRefresh) layout.showLoading()
            }
            is ApiResult.Success -> {
                layout.swipeRefreshLayout?.isRefreshing = false
                adapter.clear()
                result.data?.let { model ->
                    adapter.setItems(model.ranks)
                    RankFragment.bindUser(fragment, model.loggedInUserData)
                }
                if (adapter.itemCount == 0) {
                    val filtered = fragment.rankViewModel.hasAnyFilter()
                    layout.showState(
                        R.drawable.ic_footy_logo,
                        title = fragment.getString(if (filtered) R.string.msg_rank_filter_no_user_found_title else R.string.msg_rank_no_user_found_title),
                        message = fragment.getString(if (filtered) R.string.msg_rank_filter_no_user_found_message else R.string.msg_rank_no_user_found_message),
                        buttonTextRes = R.string.button_refresh,
                        listener = fragment,
                    )
                } else {
                    layout.showContent()
                }
            }
            is ApiResult.ServerError -> showError(layout, result.errorMessage, null)
            is ApiResult.Idle -> showError(layout, null, R.string.no_internet_message)
            else -> showError(layout, null, R.string.no_internet_message)
        }
    }

    private fun showError(layout: ApiViewStateConstraintLayout, message: String?, messageRes: Int?) {
        layout.swipeRefreshLayout?.isRefreshing = false
        if (fragment.rankAdapter.itemCount > 0) {
            layout.showContent()
            layout.context.showSnackbar(layout, message, messageRes, isError = true)
        } else {
            layout.showState(
                R.drawable.ic_footy_logo,
                title = message ?: fragment.getString(messageRes ?: R.string.no_internet_message),
                buttonTextRes = R.string.button_try_again,
                listener = fragment,
            )
        }
    }
}
