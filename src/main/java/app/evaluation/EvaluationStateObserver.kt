/*
 * Handles each result of a note update call: a success removes the returned note from the
 * fragment's list adapter, and a failure shows an error snackbar on the fragment's view.
 */
package app.evaluation

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.EvaluationUpdateNoteModel
import app.util.showSnackbar
import app.network.ApiResult

class EvaluationStateObserver(
  val playerNotesFragment: PlayerNotesFragment
) : (ApiResult<EvaluationUpdateNoteModel>) -> Unit {

  override fun invoke(it: ApiResult<EvaluationUpdateNoteModel>) {
    if (it is ApiResult.Success) {
      // A success whose data is null removes nothing.
      it.data?.let { model -> playerNotesFragment.playerNotesAdapter.removeItem(model.data) }
    }
    // Runs only while the fragment has a view, because each branch uses view!!, which throws when
    // the view is null. Idle is reported as no internet.
    if (it !is ApiResult.Success && it !is ApiResult.Loading) {
      when (it) {
        is ApiResult.ServerError -> playerNotesFragment.showSnackbar(
          playerNotesFragment.view!!,
          it.errorMessage
        , isError = true)

        is ApiResult.ApiError -> playerNotesFragment.showSnackbar(
          playerNotesFragment.view!!,
          null
        , isError = true)
        is ApiResult.Idle -> playerNotesFragment.showSnackbar(
          playerNotesFragment.view!!, messageRes =
          R.string.no_internet_message
        , isError = true)
        else -> {}
      }
    }
  }
}
