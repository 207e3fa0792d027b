/*
 * Turns each ApiResult for the sessions screen into changes on the fragment's
 * ApiViewStateConstraintLayout: loading indicators, content, an empty state, a server-error state
 * or an offline state. Each call looks up the layout and its list adapter again from the
 * fragment's current view, so the handler keeps no state between results. A Success that carries a
 * List goes to ViewStateRunnable. Any other payload is treated as a ProSessionModel and bound into
 * the category list, the three intensity cards and the trainer list. Errors keep items already on
 * screen and show a snackbar, but replace the screen with a full state page when nothing is shown
 * yet.
 */
package app.training.sessions

import recycler.RecyclerUtils
import android.view.View
import com.cyrelin.app.R
import app.network.ApiResult
import com.cyrelin.app.ui.common.model.Intensity
import com.cyrelin.app.ui.common.model.ProSessionModel
import com.cyrelin.app.ui.home.pro.session.ProSessionsFragment
import app.ui.base.BaseListAdapter
import app.util.getString
import app.util.showSnackbar
import app.util.ifNotNull
import app.util.loadImage
import recycler.ExerciseAdapterRefresher
import recycler.RecyclerAnimator
import app.util.ViewStateRunnable
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import androidx.appcompat.widget.AppCompatImageView

/**
 * Implements the function type (ApiResult<*>) -> Unit, so an instance can be passed wherever such
 * a callback is accepted. Its only field is the fragment whose views and adapters it drives.
 */
class ApiResponseHandler(
    private val fragment: ProSessionsFragment,
) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        // Null when the fragment has no view, which turns every later safe call on the layout into
        // a no-op.
        val progressLayout = fragment.view
            ?.findViewById<ApiViewStateConstraintLayout?>(R.id.progressLayout)
        // Nothing in this method fills it, so the same empty list goes to ViewStateRunnable and to
        // every showContent call.
        var viewState = emptyList<Nothing>()
        // The safe cast gives null when the RecyclerView is missing or its adapter is not a
        // BaseListAdapter. The itemCount checks below then count it as zero items.
        val baseListAdapter =
            progressLayout?.recyclerView?.adapter as? BaseListAdapter<*>
        when (apiResponse) {
            is ApiResult.Loading -> {
                // Paging adds to a list that already exists, so only the list is animated and the
                // full-screen loader is left alone.
                if (apiResponse.isLoadMore) {
                    progressLayout?.recyclerView?.let {
                        RecyclerAnimator.animate(
                            1,
                            baseListAdapter,
                            it
                        )
                    }
                    // Swipe refresh stays off until a Success, ServerError or Idle result turns it
                    // back on, so a pull cannot start during paging.
                    progressLayout?.swipeRefreshLayout?.isEnabled = false
                } else {
                    // On a pull-to-refresh the spinner stays on; on a first load it is switched
                    // off.
                    progressLayout?.swipeRefreshLayout?.isRefreshing =
                        apiResponse.isRefresh
                    // A first load, which is neither paging nor refresh, replaces the content with
                    // the layout's loading view.
                    if (!apiResponse.isRefresh) {
                        if (progressLayout != null) {
                            progressLayout.showLoading()
                        }
                        progressLayout?.swipeRefreshLayout?.isEnabled = false
                    }
                }
            }
            is ApiResult.Success -> {
                // This is read before the end of this branch sets isRefreshing to false, so only a
                // result that answers a pull-to-refresh calls the refresher.
                if (progressLayout?.swipeRefreshLayout?.isRefreshing == true) {
                    progressLayout.recyclerView?.let {
                        ExerciseAdapterRefresher.refresh(
                            1,
                            baseListAdapter,
                            it
                        )
                    }
                }
                // A List payload is a page of items; any other payload falls to the single-model
                // path below.
                val resources = apiResponse.data as? List<*>
                if (resources != null) {
                    // Posting runs this update after the current message, so the scroll listener
                    // reset and the swipe refresh changes lower in this branch run first.
                    progressLayout?.recyclerView?.post(
                        ViewStateRunnable(
                            baseListAdapter,
                            resources,
                            progressLayout,
                            apiResponse,
                            fragment,
                            viewState
                        )
                    )
                } else {
                    progressLayout?.recyclerView?.post {
                        // The ProSessionModel cast needs data to be null or of that type. Null
                        // skips the binding but still reaches the empty-or-content choice below.
                        baseListAdapter?.setLoading(true)
                        (apiResponse.data as ProSessionModel?)?.let { model ->
                            fragment.proCategoryAdapter.clear()
                            fragment.proTrainerAdapter.clear()
                            model.category.ifNotNull(
                                ProSessionsCategoriesObserver(fragment)
                            )
                            // List positions map to fixed cards: index 0 fills low, 1 fills
                            // moderate and 2 fills high. Because of getOrNull, a two-item list
                            // fills low and moderate and leaves the high card as it was. Items
                            // past index 2 are never shown.
                            model.intensity.ifNotNull { resources ->
                                val intensity =
                                    resources.getOrNull(0)
                                intensity?.let {
                                    fragment.requireView()
                                        .findViewById<MaterialTextView>(
                                            R.id.lowTextView
                                        ).text = it.name
                                    fragment.requireView()
                                        .findViewById<MaterialCardView>(
                                            R.id.lowCardView
                                        )
                                        .run {
                                            // The card's tag holds the intensity's id and name as
                                            // a Pair, so code that reads the tag can tell which
                                            // intensity the card stands for.
                                            tag =
                                                Pair(it.id, it.name)
                                        }
                                    // Loads the intensity image through the fragment's
                                    // glideRequests into the matching image view; the last two
                                    // arguments go to loadImage unchanged.
                                    fragment.glideRequests.loadImage(
                                        fragment.requireView()
                                            .findViewById<AppCompatImageView>(
                                                R.id.lowImageView
                                            ),
                                        it.image,
                                        0,
                                        12
                                    )
                                }
                                // The same text, tag and image steps as the low card, applied to
                                // the moderate views.
                                val intensity2 =
                                    resources.getOrNull(1)
                                intensity2?.let {
                                    fragment.requireView()
                                        .findViewById<MaterialTextView>(
                                            R.id.moderateTextView
                                        ).text = it.name
                                    fragment.requireView()
                                        .findViewById<MaterialCardView>(
                                            R.id.moderateCardView
                                        )
                                        .run {
                                            tag =
                                                Pair(it.id, it.name)
                                        }
                                    fragment.glideRequests.loadImage(
                                        fragment.requireView()
                                            .findViewById<AppCompatImageView>(
                                                R.id.moderateImageView
                                            ),
                                        it.image,
                                        0,
                                        12
                                    )
                                }
                                // The same steps again for the high views, taken from index 2.
                                val intensity3 =
                                    resources.getOrNull(2)
                                intensity3?.let {
                                    fragment.requireView()
                                        .findViewById<MaterialTextView>(
                                            R.id.highTextView
                                        ).text = it.name
                                    fragment.requireView()
                                        .findViewById<MaterialCardView>(
                                            R.id.highCardView
                                        )
                                        .run {
                                            tag =
                                                Pair(it.id, it.name)
                                        }
                                    fragment.glideRequests.loadImage(
                                        fragment.requireView()
                                            .findViewById<AppCompatImageView>(
                                                R.id.highImageView
                                            ),
                                        it.image,
                                        0,
                                        12
                                    )
                                }
                            }
                            // The trainer group is only ever made visible here; when trainers is
                            // null it keeps the visibility it already had.
                            model.trainers.ifNotNull {
                                fragment.requireView()
                                    .findViewById<View>(R.id.trainerGroup)
                                    .visibility = View.VISIBLE
                                fragment.proTrainerAdapter.setItems(it)
                            }
                        }
                        // Checked after binding, so the count is the list adapter's size at this
                        // moment. A null adapter goes to showContent. Example: itemCount 0 gives
                        // the empty state with the no-record text and a refresh button.
                        if (baseListAdapter != null && baseListAdapter.itemCount == 0) {
                            if (progressLayout != null) {
                                // Only the icon, the message text and the button label are filled
                                // here; the other slots are passed as null.
                                progressLayout.showState(
                                    R.drawable.ic_footy_logo,
                                    null,
                                    null,
                                    null,
                                    getString(
                                        progressLayout,
                                        R.string.no_record_found
                                    ),
                                    R.string.button_refresh,
                                    fragment,
                                    false,
                                    null
                                )
                            }
                        } else {
                            progressLayout?.showContent(
                                viewState
                            )
                        }
                    }
                }
                // Runs at once on every Success, before either posted block runs.
                progressLayout?.scrollListener?.reset()
                // Without a RecyclerView nothing gets posted, so bind the model right away
                if (progressLayout?.recyclerView == null) {
                    (apiResponse.data as ProSessionModel?)?.let { model ->
                        fragment.proCategoryAdapter.clear()
                        // The same clearing and binding as the posted block, done at once.
                        // Afterwards showContent is called without the empty-list check.
                        fragment.proTrainerAdapter.clear()
                        model.category.ifNotNull(
                            ProSessionsCategoriesObserver(fragment)
                        )
                        // Same index-to-card mapping as above: 0 low, 1 moderate, 2 high.
                        model.intensity.ifNotNull { resources ->
                            val intensity =
                                resources.getOrNull(0)
                            intensity?.let {
                                fragment.requireView()
                                    .findViewById<MaterialTextView>(
                                        R.id.lowTextView
                                    ).text = it.name
                                fragment.requireView()
                                    .findViewById<MaterialCardView>(R.id.lowCardView)
                                    .run {
                                        tag =
                                            Pair(it.id, it.name)
                                    }
                                fragment.glideRequests.loadImage(
                                    fragment.requireView()
                                        .findViewById<AppCompatImageView>(
                                            R.id.lowImageView
                                        ),
                                    it.image,
                                    0,
                                    12
                                )
                            }
                            val intensity2 =
                                resources.getOrNull(1)
                            intensity2?.let {
                                fragment.requireView()
                                    .findViewById<MaterialTextView>(
                                        R.id.moderateTextView
                                    ).text = it.name
                                fragment.requireView()
                                    .findViewById<MaterialCardView>(
                                        R.id.moderateCardView
                                    )
                                    .run {
                                        tag =
                                            Pair(it.id, it.name)
                                    }
                                fragment.glideRequests.loadImage(
                                    fragment.requireView()
                                        .findViewById<AppCompatImageView>(
                                            R.id.moderateImageView
                                        ),
                                    it.image,
                                    0,
                                    12
                                )
                            }
                            val intensity3 =
                                resources.getOrNull(2)
                            intensity3?.let {
                                fragment.requireView()
                                    .findViewById<MaterialTextView>(
                                        R.id.highTextView
                                    ).text = it.name
                                fragment.requireView()
                                    .findViewById<MaterialCardView>(R.id.highCardView)
                                    .run {
                                        tag =
                                            Pair(it.id, it.name)
                                    }
                                fragment.glideRequests.loadImage(
                                    fragment.requireView()
                                        .findViewById<AppCompatImageView>(
                                            R.id.highImageView
                                        ),
                                    it.image,
                                    0,
                                    12
                                )
                            }
                        }
                        model.trainers.ifNotNull {
                            fragment.requireView()
                                .findViewById<View>(R.id.trainerGroup)
                                .visibility = View.VISIBLE
                            fragment.proTrainerAdapter.setItems(it)
                        }
                    }
                    // There is no list adapter to count here, so content is shown straight away.
                    progressLayout?.showContent(viewState)
                }
                // Stops the spinner and turns pull-to-refresh back on for every Success, even when
                // the posted view update is still waiting to run.
                progressLayout?.swipeRefreshLayout?.isRefreshing = false
                progressLayout?.swipeRefreshLayout?.isEnabled = true
            }
            is ApiResult.ServerError -> {
                // A missing layout or swipe view counts as not refreshing.
                val isRefreshing = (progressLayout?.swipeRefreshLayout?.isRefreshing
                    ?: false)
                // An active pull or items already shown mean there is content worth keeping.
                // Example: a failed page load with 20 items on screen gives a snackbar, while a
                // failed first load with 0 items gives the full error page.
                if (isRefreshing
                    || (baseListAdapter?.itemCount ?: 0) > 0
                ) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    // The same reset helper the Idle branch uses, but called with 1 where that
                    // branch passes 0.
                    progressLayout?.recyclerView?.let {
                        RecyclerUtils.reset(
                            1,
                            baseListAdapter,
                            it
                        )
                    }
                    // The snackbar needs both the root view and the context; if either is null,
                    // nothing is shown.
                    progressLayout?.let { layout ->
                        layout.rootView?.let { rootView ->
                            layout.context?.let { context ->
                                showSnackbar(
                                    context,
                                    rootView,
                                    apiResponse.errorMessage, null, true
                                )
                            }
                        }
                    }
                } else {
                    // The spinner is stopped before the state page replaces the content.
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    if (progressLayout != null) {
                        // The server-error page takes its title from a string resource and its
                        // message from the result's errorMessage, with a try-again button.
                        progressLayout.showState(
                            R.drawable.ic_footy_logo,
                            null,
                            getString(
                                progressLayout,
                                R.string.server_error_title
                            ),
                            null,
                            apiResponse.errorMessage,
                            R.string.button_try_again,
                            fragment,
                            false,
                            null
                        )
                    }
                }
            }
            is ApiResult.Idle -> {
                // Idle is handled as a lost connection: the same keep-or-replace choice as
                // ServerError, but with offline texts.
                val isRefreshing = (progressLayout?.swipeRefreshLayout?.isRefreshing
                    ?: false)
                // Same test as the server-error branch: a pull in progress or any shown item keeps
                // the list.
                if (isRefreshing || (baseListAdapter?.itemCount ?: 0) > 0) {
                    progressLayout?.swipeRefreshLayout?.isRefreshing = false
                    progressLayout?.swipeRefreshLayout?.isEnabled = true
                    // Passes 0 where the server-error branch passes 1.
                    progressLayout?.recyclerView?.let {
                        RecyclerUtils.reset(
                            0,
                            baseListAdapter,
                            it
                        )
                    }
                    // The message comes from the no_internet_message resource, and no text
                    // argument is passed.
                    progressLayout?.let { layout ->
                        layout.rootView?.let { rootView ->
                            layout.context?.let { context ->
                                showSnackbar(
                                    context,
                                    rootView, null, R.string.no_internet_message, true
                                )
                            }
                        }
                    }
                } else {
                    // Unlike the server-error page, this one takes its title and message as
                    // resource ids and passes true where that one passes false.
                    if (progressLayout != null) {
                        // Uses the offline icon with the no-internet title, the no-internet
                        // message and a try-again button.
                        progressLayout.showState(
                            R.drawable.ic_no_internet_24dp,
                            R.string.no_internet_title,
                            null,
                            R.string.no_internet_message,
                            null,
                            R.string.button_try_again,
                            fragment,
                            true,
                            null
                        )
                    }
                }
            }
            else -> {}
        }
    }
}
