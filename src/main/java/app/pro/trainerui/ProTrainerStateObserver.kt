/*
 * Turns each network result into updates on the trainer profile screen: loading indicators, posted
 * list or profile updates, header text and category chips, and error states. invoke looks up the
 * progress layout and its adapter afresh on every call, then branches on the result type. An
 * ApiError is fed back into invoke as a ServerError carrying its message, or an empty one. Other
 * result types do nothing.
 */
package app.pro.trainerui

import recycler.RecyclerUtils
import recycler.RecyclerAnimator
import recycler.ExerciseAdapterRefresher
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TrainerSession
import com.cyrelin.app.ui.home.pro.session.trainer.ProTrainerProfileFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textview.MaterialTextView
import app.util.getString
import app.util.showSnackbar
import app.util.ifNotNull
import app.util.loadImage
import app.network.ApiResult
import app.util.ViewStateRunnable as ListResultRunnable

/**
 * Updates the trainer profile screen for each API result.
 */
class ProTrainerStateObserver(private val fragment: ProTrainerProfileFragment) : (ApiResult<*>) -> Unit {

	override fun invoke(apiResponse: ApiResult<*>) {
		// Null-safe lookups mean a missing layout turns most steps into no-ops rather than
		// crashes.
		val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?
		val adapter = layout?.recyclerView?.adapter as? BaseListAdapter<*>
		when (apiResponse) {
          is ApiResult.Loading -> {
              // Paging keeps the current content and disables swipe-to-refresh, so a pull cannot
              // start a second load while a page is loading.
              if (apiResponse.isLoadMore) {
                  layout?.recyclerView?.let { RecyclerAnimator.animate(1, adapter, it) }
                  layout?.swipeRefreshLayout?.isEnabled = false
              } else {
                  // For a full load the refresh spinner mirrors isRefresh; only a load that is not
                  // a refresh swaps in the full loading view.
                  layout?.swipeRefreshLayout?.isRefreshing = apiResponse.isRefresh
                  if (!apiResponse.isRefresh) {
                      layout?.showLoading()
                      layout?.swipeRefreshLayout?.isEnabled = false
                  }
              }
          }
          is ApiResult.Success -> {
              // When a pull-to-refresh is running, the adapter is refreshed before the new data is
              // posted.
              if (layout?.swipeRefreshLayout?.isRefreshing == true) {
                  layout.recyclerView?.let { ExerciseAdapterRefresher.refresh(1, adapter, it) }
              }
              // List data goes to the list runnable and any other data goes to
              // ProTrainerProfileUpdater. Both are posted to the recycler view's queue, so they
              // run after invoke returns.
              val list = apiResponse.data as? List<*>
              if (list != null) {
                  if (layout != null) {
                      layout.recyclerView?.post(ListResultRunnable(adapter, list, layout, apiResponse, fragment, emptyList()))
                  }
              } else if (layout != null) {
                  layout.recyclerView?.post(ProTrainerProfileUpdater(adapter, apiResponse, layout, fragment, fragment))
              }
              // The scroll listener is reset after every success, whether or not the data is a
              // list.
              layout?.scrollListener?.reset()
              // Without a list the result is shown directly in the profile header
              if (layout?.recyclerView == null) {
                  (apiResponse.data as TrainerSession?)?.let { session ->
                      session.trainerDetails?.let { detail ->
                          val glideRequests = fragment.glideRequests
                          // These casts are non-null, so unlike the layout lookup they throw if
                          // the view is absent.
                          val modeImageView = fragment.findCachedViewById(R.id.modeImageView) as AppCompatImageView
                          glideRequests.loadImage(modeImageView, detail.image)
                          (fragment.findCachedViewById(R.id.modeImageView) as AppCompatImageView).tag = detail.image
                          (fragment.findCachedViewById(R.id.titleTextView) as MaterialTextView).text = detail.name
                          (fragment.findCachedViewById(R.id.descriptionTextView) as MaterialTextView).text = detail.description
                      }
                      session.categories?.let { categories ->
                          for (category in categories) {
                              // Each chip is inflated with the group as parent but not attached,
                              // so it gets the group's layout params, then it is added explicitly.
                              val chip = LayoutInflater.from(fragment.requireContext())
                                  .inflate(R.layout.chip_category,
                                      fragment.findCachedViewById(R.id.categoryChipGroup) as ChipGroup?, false) as Chip
                              chip.text = category.name
                              (fragment.findCachedViewById(R.id.categoryChipGroup) as ChipGroup).addView(chip)
                          }
                      }
                      session.trainnerSessions.ifNotNull(ProTrainerSessionsUpdater(fragment))
                  }
                  layout?.showContent(emptyList())
              }
              // Every success ends with the spinner stopped and swipe-to-refresh enabled again.
              layout?.swipeRefreshLayout?.let {
                  it.isRefreshing = false
                  it.isEnabled = true
              }
          }
          is ApiResult.ServerError -> {
              // The full error screen appears only when no refresh is running and the list is
              // empty; a missing adapter counts as zero items. For example, 0 items gives the
              // error screen with a retry button, while 5 items keeps the list and shows a
              // snackbar.
              if (layout?.swipeRefreshLayout?.isRefreshing != true && (adapter?.itemCount ?: 0) <= 0) {
                  layout?.swipeRefreshLayout?.isRefreshing = false
                  if (layout != null) {
                      layout.showState(
                          R.drawable.ic_footy_logo,
                          title = layout.getString(R.string.server_error_title),
                          message = apiResponse.errorMessage,
                          buttonTextRes = R.string.button_try_again,
                          listener = fragment
                      )
                  }
              } else {
                  // With content already shown, the error only stops the refresh and re-enables
                  // swiping.
                  layout?.swipeRefreshLayout?.isRefreshing = false
                  layout?.swipeRefreshLayout?.isEnabled = true
                  layout?.recyclerView?.let { RecyclerUtils.reset(1, adapter, it) }
                  if (layout != null) {
                      layout.rootView?.let { rootView ->
                          layout.context?.showSnackbar(rootView, message = apiResponse.errorMessage, isError = true)
                      }
                  }
              }
          }
          is ApiResult.Idle -> {
              // The rule is the same as for server errors, but this branch shows the no-internet
              // state flagged as a network error.
              if (layout?.swipeRefreshLayout?.isRefreshing != true && (adapter?.itemCount ?: 0) <= 0) {
                  layout?.showState(
                      R.drawable.ic_no_internet_24dp,
                      titleRes = R.string.no_internet_title,
                      messageRes = R.string.no_internet_message,
                      buttonTextRes = R.string.button_try_again,
                      listener = fragment,
                      isNetworkError = true
                  )
              } else {
                  layout?.swipeRefreshLayout?.isRefreshing = false
                  layout?.swipeRefreshLayout?.isEnabled = true
                  // This reset passes 0 where the server-error branch passes 1.
                  layout?.recyclerView?.let { RecyclerUtils.reset(0, adapter, it) }
                  if (layout != null) {
                      layout.rootView?.let { rootView ->
                          layout.context?.showSnackbar(rootView, messageRes = R.string.no_internet_message, isError = true)
                      }
                  }
              }
          }
          is ApiResult.ApiError -> invoke(ApiResult.ServerError(apiResponse.apiErrorMessage.orEmpty()))
          else -> {}
        }
	}
}
