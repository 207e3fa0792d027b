/*
 * Reacts to each ApiResult for the player notes screen by driving the fragment's progress layout
 * through its refresh, loading, content and error states. Loading tells apart load-more, a user
 * refresh and a first load. Success hands list data to ViewStateRunnable and any other data to
 * NotesUpdateTask, posting either one to the RecyclerView so it runs later on the UI thread.
 * ServerError and Idle replace the screen only when nothing is listed and no refresh is running;
 * otherwise they show a snackbar. The layout and adapter are looked up afresh on every call.
 */
package app.profile

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import com.cyrelin.app.R
import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.NotesModel
import app.util.ViewStateRunnable
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class NotesResponseHandler(private val fragment: PlayerNotesFragment) :
    (ApiResult<Any>) -> Unit {
    override fun invoke(apiResponse: ApiResult<Any>) {
        // This is null once the fragment's view is gone. Most later steps use safe calls and then
        // do nothing.
        val layout: ApiViewStateConstraintLayout? =
            fragment.view?.findViewById(R.id.progressLayout)
        // Taken from the RecyclerView rather than the fragment. It is null when there is no
        // RecyclerView or when its adapter is not a BaseListAdapter.
        val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>
        when (apiResponse) {
            is ApiResult.Loading -> {
                if (apiResponse.isLoadMore) {

                    layout?.recyclerView?.let {
                        RecyclerAnimator.animate(1, adapter, it)
                    }

                    // Pull-to-refresh stays off until a later Success, or one of the non-empty
                    // error branches, turns it back on.
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // A user refresh keeps the spinner showing. A first load clears the spinner
                    // and shows the layout's own loading view instead.
                    layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                    if (!apiResponse.isRefresh) {
                        layout?.let {
                            it.showLoading()
                        }
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success<Any> -> {
                // Reads back the refresh state set in the Loading branch to decide whether the
                // list must be refreshed before the new data is applied.
                val isRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false
                if (isRefresh) {
                    layout?.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(1, adapter, it)
                    }
                }
                // Any List payload goes to ViewStateRunnable. Anything else, including a
                // NotesModel, goes to NotesUpdateTask.
                val itemList = apiResponse.data as? List<*>
                if (itemList != null) {
                    layout?.recyclerView?.post(ViewStateRunnable(adapter,
                        itemList,
                        layout,
                        apiResponse,
                        null,
                        emptyList()))
                } else {
                    // data is not a list: the notes adapter is updated directly
                    layout?.recyclerView?.post(
                        NotesUpdateTask(adapter, apiResponse, layout, fragment)
                    )
                }
                // This runs now, before either posted runnable executes.
                layout?.scrollListener?.reset()

                // Reached only when there is no RecyclerView, including when layout itself is
                // null. In that case nothing was posted above, so the notes adapter is filled
                // directly here. The cast throws if data is non-null and not a NotesModel.
                if (layout?.recyclerView == null) {
                    val notesModel = apiResponse.data as NotesModel?
                    if (notesModel != null) {
                        fragment.playerNoteAdapter.clear()
                        if (!notesModel.data.isNullOrEmpty()) {
                            fragment.playerNoteAdapter.setItems(notesModel.data.toList())
                        }
                    }
                    layout?.showContent(emptyList())
                }
                // Both Success paths end here, re-enabling the pull-to-refresh that Loading
                // disabled.
                layout?.swipeRefreshLayout?.apply {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                val isRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false

                // Example: a failed first load with 0 items and no spinner shows the full-screen
                // error. A failed refresh, or a failure with items already listed, keeps the list
                // and shows a snackbar instead.
                if (!isRefresh && (adapter?.itemCount ?: 0) <= 0) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.let {
                        it.showState(iconRes = R.drawable.ic_footy_logo,
                            title = it.getString(R.string.server_error_title),
                            message = apiResponse.errorMessage,
                            buttonTextRes = R.string.button_try_again)
                    }
                } else {
                    layout?.swipeRefreshLayout?.apply {
                        isRefreshing = false
                        isEnabled = true
                    }
                    layout?.recyclerView?.let {
                        RecyclerUtils.reset(1, adapter, it)
                    }
                    layout?.rootView?.let {
                        layout.context?.let { it1 ->
                            showSnackbar(it1, it, message = apiResponse.errorMessage)
                        }
                    }
                }
            }
            is ApiResult.Idle -> {
                val isRefresh = layout?.swipeRefreshLayout?.isRefreshing ?: false
                // Follows the same rule as ServerError: the no-internet state replaces the screen
                // only when the list is empty and no refresh is running.
                if (!isRefresh && (adapter?.itemCount ?: 0) <= 0) {
                    layout?.let {
                        it.showState(iconRes = R.drawable.ic_no_internet_24dp,
                            titleRes = R.string.no_internet_title,
                            messageRes = R.string.no_internet_message,
                            buttonTextRes = R.string.button_try_again,
                            isNetworkError = true)
                    }
                } else {
                    layout?.swipeRefreshLayout?.apply {
                        isRefreshing = false
                        isEnabled = true
                    }
                    layout?.recyclerView?.let {
                        RecyclerUtils.reset(0, adapter, it)
                    }
                    layout?.rootView?.let {
                        val context = layout.context
                        if (context != null) {
                            showSnackbar(context,
                                it,
                                message = null,
                                messageRes = R.string.no_internet_message)
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
