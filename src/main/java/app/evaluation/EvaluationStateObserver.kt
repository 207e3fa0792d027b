package app.evaluation

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.EvaluationUpdateNoteModel
import messages.showError
import messages.showErrorRes
import app.network.ApiResult

class EvaluationStateObserver(
  val playerNotesFragment: PlayerNotesFragment
) : (ApiResult<EvaluationUpdateNoteModel>) -> Unit {

  override fun invoke(it: ApiResult<EvaluationUpdateNoteModel>) {
    if (it is ApiResult.Success) {
      it.data?.let { model -> playerNotesFragment.playerNotesAdapter.removeItem(model.note) }
    }
    if (it !is ApiResult.Success && it !is ApiResult.Loading) {
      when (it) {
        is ApiResult.ServerError -> playerNotesFragment.showError(
          playerNotesFragment.view!!,
          it.errorMessage
        )

        is ApiResult.ApiError -> playerNotesFragment.showError(
          playerNotesFragment.view!!,
          null
        )
        is ApiResult.Idle -> playerNotesFragment.showErrorRes(
          playerNotesFragment.view!!,
          R.string.no_internet_message
        )
        else -> {}
      }
    }
  }
}
