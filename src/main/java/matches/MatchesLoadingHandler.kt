/*
 * Turns the result in the third slot of a triple into updates on the fragment's match progress
 * layout. Loading shows the layout's loading view. A Success carrying a SuccessMessage reloads the
 * challenge list. Every other named result returns the layout to its content and shows an error
 * snackbar.
 */
package matches

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.challenge.matches.MatchesFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.network.ApiResult

/**
 * Only the third element of the triple is read, so the first two can be of any type.
 */
class MatchesLoadingHandler(private val fragment: MatchesFragment) : (Triple<*, *, ApiResult<*>>) -> Unit {
  override fun invoke(pair: Triple<*, *, ApiResult<*>>) {
    with(fragment) {
      val response = pair.third
      // The cast is nullable, so when the view is not found every layout call below is skipped
      // through the safe calls.
      val firstResponseLayout = findViewCached(R.id.matchProgressLayout) as ApiViewStateConstraintLayout?
      when (response) {
        is ApiResult.Loading -> firstResponseLayout?.showLoading(emptyList())
        is ApiResult.Success -> {
          (response.data as SuccessMessage?)?.let {
            // The reload runs only when the payload is a non-null SuccessMessage; a null payload
            // skips it but still restores content below.
            viewModel.loadChallenges(matchType, exerciseChallenge?.id, showLoader = true)
          }
          firstResponseLayout?.showContent(emptyList())
        }
        is ApiResult.ApiError -> {
          // Content is restored before the snackbar, so the loading view is cleared even when no
          // context is available.
          firstResponseLayout?.showContent(emptyList())
          firstResponseLayout?.let { layout ->
            layout.context?.showSnackbar(layout, message = null, isError = true)
          }
        }
        is ApiResult.ServerError -> {
          firstResponseLayout?.showContent(emptyList())
          firstResponseLayout?.let { layout ->
            layout.context?.showSnackbar(layout, message = response.errorMessage, isError = true)
          }
        }
        is ApiResult.Idle -> {
          // Idle is treated as a connectivity failure and uses the no-internet message.
          firstResponseLayout?.showContent(emptyList())
          firstResponseLayout?.let { layout ->
            layout.context?.showSnackbar(
              layout,
              message = layout.getString(R.string.no_internet_message),
              isError = true
            )
          }
        }
        else -> {}
      }
    }
  }
}
