/*
 * Translates each terms-and-privacy ApiResult into what the agreement screen shows, acting as a
 * function object that observers can invoke directly. Every call re-reads the progress layout from
 * the fragment's current view. The state of its swipe refresh and adapter then decides between a
 * full-screen state and a snackbar. On success the content work is posted to the recycler view as
 * a runnable, or done inline when the layout has no recycler view. Loading turns swipe-to-refresh
 * off and Success turns it back on, so those two calls bracket each fetch.
 */
package app.ui.agreement

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString
import app.util.showSnackbar
import app.util.ViewStateRunnable
import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.agreement.AgreementFragment
import com.cyrelin.app.ui.common.model.TermsPrivacyModel
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import android.webkit.WebView

/**
 * Renders an [ApiResult] into the progress layout: loading, load-more, content,
 * server error and no-internet states.
 * */
class ApiResponseHandler(val fragment: AgreementFragment) :
    (ApiResult<TermsPrivacyModel?>) -> Unit {
    /**
     * A null fragment view makes layout null, and most steps then do nothing through the safe
     * calls.
     */
    override fun invoke(response: ApiResult<TermsPrivacyModel?>) {
        val layout: ApiViewStateConstraintLayout? =
            fragment.view?.findViewById(R.id.progressLayout)
        val recyclerView = layout?.recyclerView
        // Null when the recycler has no adapter or one that is not a BaseListAdapter; the item
        // counts below then read as zero.
        val currentRecyclerAdapter = recyclerView?.adapter as? BaseListAdapter<*>
        val viewState = emptyList<Int>()
        
        when (response) {
            is ApiResult.Success -> {
                // Read before the spinner is cleared at the end of this branch, so it reflects a
                // pull-to-refresh that is still in progress.
                val isRefresh = (layout?.swipeRefreshLayout?.isRefreshing ?: false)
                if (isRefresh) {
                    layout?.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(
                            1,
                            currentRecyclerAdapter, it
                        )
                    }
                }
                
                val result: Any? = response.data
                // List data goes to ViewStateRunnable and anything else, null included, goes to
                // TermsContentUpdater; posting runs either one later on the UI thread, after this
                // call returns.
                if (result is List<*>) {
                    layout?.let {
                        it.recyclerView?.post(
                            ViewStateRunnable(
                                currentRecyclerAdapter,
                                result,
                                it,
                                response,
                                fragment,
                                viewState
                            )
                        )
                    }
                } else {
                    layout?.let {
                        it.recyclerView?.post(
                            TermsContentUpdater(currentRecyclerAdapter, response, it, fragment, fragment)
                        )
                    }
                }
                
                layout?.scrollListener?.reset()
                
                // Without a recycler view nothing was posted above, so the same slug lookup and
                // WebView load that TermsContentUpdater performs run here directly.
                if (layout?.recyclerView == null) {
                    response.data?.let {
                        // Example: with slug "x" in the arguments and contents [a, x], entry x is
                        // shown; with no slug argument, or no match, the first entry a is shown.
                        val selectedSlug = fragment.arguments?.getString("INTENT_EXTRA_SLUG")

                        val contents = it.termsPrivacyContents
                        val termsPrivacyContent =
                            contents.find {TermsPrivacyContentData -> TermsPrivacyContentData.slug == selectedSlug }
                                ?: contents[0]

                        fragment.requireView().findViewById<MaterialTextView>(R.id.headerTextView)!!.text =
                            termsPrivacyContent.title

                        // Every "&nbsp;" entity is stripped from the HTML before it is loaded as
                        // text/html.
                        fragment.requireView().findViewById<WebView>(R.id.webView)!!.loadData(
                            termsPrivacyContent.content.replace(
                                "&nbsp;", ""
                            ), "text/html", ""
                        )
                    }
                    
                    layout?.showContent(viewState)
                }
                // Re-enables swipe-to-refresh, which the Loading branch turns off for first loads
                // and for load-more.
                layout?.swipeRefreshLayout?.run {
                    isRefreshing = false
                    isEnabled = true
                }
            }
            is ApiResult.ServerError -> {
                val isRefresh = (layout?.swipeRefreshLayout?.isRefreshing ?: false)
                // A non-empty adapter means content is already on screen, so the error is kept to
                // a snackbar instead of replacing that content.
                val loadMore = (currentRecyclerAdapter?.itemCount ?: 0) > 0
                if (isRefresh || loadMore) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(1, currentRecyclerAdapter, it) }
                    layout?.let { view ->
                        view.rootView?.let { rootView ->
                            view.context?.let { context ->
                                showSnackbar(
                                    context, rootView,
                                    message = response.errorMessage,
                                    isError = true
                                )
                            }
                        }
                    }
                } else {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    // Nothing is on screen yet, so a full-screen error replaces the layout, and
                    // its retry button calls back into the fragment as click listener.
                    layout?.showState(
                        R.drawable.ic_footy_logo,
                        title = getString(layout, R.string.server_error_title),
                        message = response.errorMessage,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment
                    )
                }
            }
            is ApiResult.Idle -> {
                // Idle shows no-internet text, with the same snackbar-or-full-screen choice as the
                // server error branch but using fixed string resources instead of a response
                // message.
                val isRefresh = (layout?.swipeRefreshLayout?.isRefreshing ?: false)
                val loadMore = (currentRecyclerAdapter?.itemCount ?: 0) > 0
                if (isRefresh || loadMore) {
                    layout?.swipeRefreshLayout?.isRefreshing = false
                    layout?.swipeRefreshLayout?.isEnabled = true
                    layout?.recyclerView?.let { RecyclerUtils.reset(0, currentRecyclerAdapter, it) }
                    layout?.let { view ->
                        view.rootView?.let { rootView ->
                            view.context?.let { context ->
                                showSnackbar(
                                    context, rootView,
                                    messageRes = R.string.no_internet_message,
                                    isError = true
                                )
                            }
                        }
                    }
                } else {
                    layout?.showState(
                        R.drawable.ic_no_internet_24dp,
                        R.string.no_internet_title,
                        messageRes = R.string.no_internet_message,
                        buttonTextRes = R.string.button_try_again,
                        listener = fragment,
                        isNetworkError = true
                    )
                }
            }
            is ApiResult.Loading -> {
                // Load-more hands the list to RecyclerAnimator and locks swipe-to-refresh so a
                // pull cannot start while the next page loads.
                if (response.isLoadMore) {
                    val loadMoreView = layout?.recyclerView
                    if (loadMoreView != null) {
                        RecyclerAnimator.animate(
                            1,
                            currentRecyclerAdapter, loadMoreView
                        )
                    }
                    layout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // Example: Loading with isRefresh true only shows the pull spinner over the
                    // current content; with isRefresh false the spinner is off and the full
                    // loading state takes over.
                    layout?.swipeRefreshLayout?.isRefreshing = response.isRefresh
                    if (!response.isRefresh) {
                        layout?.showLoading()
                        layout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            else -> Unit
        }
    }
}
